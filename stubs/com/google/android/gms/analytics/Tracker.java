// Stand-in for the analytics Tracker: hits are logged, never sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> hit) {
        Log.d("Analytics", "hit " + hit);
    }
}

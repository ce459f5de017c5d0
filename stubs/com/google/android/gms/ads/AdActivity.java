// Stand-in for the ads SDK's full-screen AdActivity: it closes itself at once, so the activity
// under it is paused and resumed as with a real interstitial, then runs closed().
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity {
    /** Run once when the ad shown last closes. */
    public static Runnable closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runnable run = closed;
        closed = null;
        if (run != null) {
            run.run();
        }
    }
}

// Stand-in for the ads SDK's InterstitialAd: loads at once with no network; showing it marks it
// used and starts the stand-in AdActivity, which tells the listener when it closes.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public class InterstitialAd {
    private boolean loaded;
    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** The stand-in loads the same for every unit. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Is an ad loaded and not shown yet? */
    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Shows the loaded ad, if any. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdActivity.closed = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        };
        context.startActivity(new Intent(context, AdActivity.class));
    }
}

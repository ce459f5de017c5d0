// Stand-in for the ads SDK's InterstitialAd: loads at once with no network; showing it marks it
// used and "closes" it on the next main-loop turn, telling the listener.
package d.d.b.a.d;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class g_2 {
    public final Loader a = new Loader();
    private String adUnitId;
    private a_2 listener;

    public g_2(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener told when a shown ad closes. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    public class Loader {
        public boolean loaded;

        /** Is an ad loaded and not shown yet? */
        public boolean a() {
            return loaded;
        }

        /** Loads an ad for the request. */
        public void a(Bundle request) {
            if (adUnitId == null) {
                throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
            }
            loaded = true;
        }

        /** Shows the loaded ad, if any. */
        public void b() {
            if (!loaded) {
                return;
            }
            loaded = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a();
                    }
                }
            });
        }
    }
}

// Stand-in for the ads SDK's InterstitialAd: loads at once with no network; showing it marks it
// used and starts the stand-in AdActivity, which tells the listener when it closes.
package d.d.b.a.d;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdActivity;

public class g_2 {
    public final Loader a = new Loader();
    private final Context context;
    private a_2 listener;

    public g_2(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id; the stand-in loads the same for every unit. */
    public void a(String adUnitId) {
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
            loaded = true;
        }

        /** Shows the loaded ad, if any. */
        public void b() {
            if (!loaded) {
                return;
            }
            loaded = false;
            AdActivity.closed = new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a();
                    }
                }
            };
            context.startActivity(new Intent(context, AdActivity.class));
        }
    }
}

// Stand-in for the ads SDK's MobileAds singleton: a(Context, String) initializes it, after which
// a holds the app settings (mute).
package d.d.b.a.m;

import android.content.Context;
import android.os.RemoteException;

public class ec {
    private static final ec instance = new ec();
    /** Null until initialized. */
    public Settings a;

    public static ec a() {
        return instance;
    }

    public void a(Context context, String appId) {
        if (a == null) {
            a = new Settings();
        }
    }

    public static class Settings {
        public boolean muted;

        public void b(boolean muted) throws RemoteException {
            this.muted = muted;
        }
    }
}

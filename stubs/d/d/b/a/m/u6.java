// Stand-in for the ads SDK's error log.
package d.d.b.a.m;

import android.util.Log;

public class u6 {
    public static void b(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}

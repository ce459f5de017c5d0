// Stand-in for the support library's FragmentActivity (MainActivity's base): a plain Activity
// whose support fragment manager c() holds no fragments.
package a.b.h.a;

import android.app.Activity;

public class g_2 extends Activity {
    private final l supportFragments = new l();

    /** The support fragment manager. */
    public l c() {
        return supportFragments;
    }
}

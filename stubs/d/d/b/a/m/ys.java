// Stand-in for the AppIndexApi: records (logs) the start (1) and end (2) of a view action.
package d.d.b.a.m;

import android.util.Log;

import d.d.b.a.f.a_2;
import d.d.b.a.h.g.b_2;

public class ys {
    public void a(b_2 client, a_2 action, int which) {
        Log.d("AppIndex", (which == 1 ? "start " : "end ") + action.a.getString("type")
                + (client.connected ? "" : " (client not connected)"));
    }
}

// Stand-in for the support library's WakefulBroadcastReceiver: b() starts the service and
// marks the intent as in progress, a() marks that work as ended (no wake lock is held).
package a.b.h.b;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public abstract class d_2 extends BroadcastReceiver {
    private static final String EXTRA_ID = "a.b.h.b.d_2.id";
    private static final Set<Integer> active = new HashSet<>();
    private static int nextId = 1;

    /** Starts the service of intent; the work stays open until a(intent). */
    public static ComponentName b(Context context, Intent intent) {
        synchronized (active) {
            int id = nextId++;
            active.add(id);
            intent.putExtra(EXTRA_ID, id);
        }
        return context.startService(intent);
    }

    /** Ends the work started by b(); false when the intent was not started there or already ended. */
    public static boolean a(Intent intent) {
        if (intent == null) {
            return false;
        }
        synchronized (active) {
            return active.remove(intent.getIntExtra(EXTRA_ID, 0));
        }
    }
}

// Stand-in for the support library's ActionBarDrawerToggle: the home item opens or closes the
// start drawer of a DrawerLayout, which, once the toggle is set as its listener, tells it when the
// drawer opens (a(View)) or closes (b(View)).
package a.b.i.a;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class c_2 implements DrawerLayout.DrawerListener {
    /** True when the up indicator was set by hand; the stand-in only ever uses the default. */
    public boolean f;
    /** Whether the indicator shows the drawer as open, as of the last sync b(). */
    public boolean open;
    private final DrawerLayout drawerLayout;

    public c_2(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        this.drawerLayout = drawerLayout;
    }

    /** Opens or closes the drawer for the home item; true when the item was handled. */
    public boolean a(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home) {
            return false;
        }
        if (drawerLayout.e(Gravity.START)) {
            drawerLayout.a(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
        return true;
    }

    /** Restores the default up indicator. */
    public void a() {
        f = false;
    }

    /** Syncs the indicator with the drawer state. */
    public void b() {
        open = drawerLayout.e(Gravity.START);
    }

    /** The drawer opened. */
    @Override
    public void a(View drawerView) {
        open = true;
    }

    /** The drawer closed. */
    @Override
    public void b(View drawerView) {
        open = false;
    }
}

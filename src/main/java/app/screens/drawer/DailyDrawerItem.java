/*
 * Passes the drawer_daily label and the type "Daily", a value MessageFragment reads as Type.
 */
package app.screens.drawer;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

public class DailyDrawerItem extends MessageTypeDrawerItem {

    public DailyDrawerItem(MainActivity activity) {
        super(activity, R.string.drawer_daily, "Daily");
    }
}

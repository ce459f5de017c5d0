/*
 * A drawer entry whose run() replaces the current screen with a new AllMessagesFragment through
 * the activity's showFragment. The label is drawer_more.
 */
package app.screens.drawer;

import app.screens.AllMessagesFragment;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * Shows every message.
 */
public class MoreDrawerItem extends DrawerItem {
    public final MainActivity activity;

    public MoreDrawerItem(MainActivity activity) {
        super(R.string.drawer_more);
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showFragment(new AllMessagesFragment());
    }
}

/*
 * A drawer entry that opens a new NotificationDialogFragment through the activity's fragment
 * manager. It does not replace the current screen.
 */
package app.screens.drawer;

import app.screens.NotificationDialogFragment;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * Opens the notification settings dialog.
 */
public class NotificationsDrawerItem extends DrawerItem {
    public final MainActivity activity;

    public NotificationsDrawerItem(MainActivity activity) {
        super(R.string.drawer_notifications);
        this.activity = activity;
    }

    @Override
    public void run() {
        // The tag is null, so the dialog cannot later be looked up by a tag.
        new NotificationDialogFragment().show(activity.getFragmentManager(), null);
    }
}

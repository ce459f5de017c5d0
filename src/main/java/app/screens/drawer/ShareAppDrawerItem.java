/*
 * A drawer entry that sends a plain-text share intent through a chooser. The text combines the
 * app's share message with a store link for its own package.
 */
package app.screens.drawer;

import android.content.Intent;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * Shares a text with the app's store link.
 */
public class ShareAppDrawerItem extends DrawerItem {
    public final MainActivity activity;

    public ShareAppDrawerItem(MainActivity activity) {
        super(R.string.drawer_share_app);
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The text is the share_app_text string, then a space, then the store details link built
        // from this app's package name.
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser lets the user pick the sharing app each time. Its title reuses the entry's
        // own label.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.drawer_share_app)));
    }
}

package app.screens.drawer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * Opens the pro app's store page, or its web page without a store app, as the upgrade prompt does.
 */
public class ProDrawerItem extends DrawerItem {
    public final MainActivity activity;

    public ProDrawerItem(MainActivity activity) {
        super(R.string.drawer_pro);
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Open the pro app in the store
            Uri uri = Uri.parse(activity.getString(R.string.uri_ixlanor_pro));
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // Without a store app, open the web page instead
            Uri uri = Uri.parse(activity.getString(R.string.uri_ixlanor_pro_web));
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}

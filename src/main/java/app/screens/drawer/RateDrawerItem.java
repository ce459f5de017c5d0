package app.screens.drawer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * Opens the app's store page to rate it, as the rate prompt does.
 */
public class RateDrawerItem extends DrawerItem {
    public final MainActivity activity;

    public RateDrawerItem(MainActivity activity) {
        super(R.string.drawer_rate);
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Open the app in the store to rate it
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.rate_error), Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * The base for drawer entries that open a web address stored as a string resource. run() resolves
 * the resource and fires a view intent, so a subclass passes only the label and address ids.
 */
package app.screens.drawer;

import android.content.Intent;
import android.net.Uri;

import com.ixlanor.MainActivity;

/**
 * Opens the address held by a string resource.
 */
public abstract class UrlDrawerItem extends DrawerItem {
    public final MainActivity activity;
    public final int urlId;

    public UrlDrawerItem(MainActivity activity, int labelId, int urlId) {
        super(labelId);
        this.activity = activity;
        this.urlId = urlId;
    }

    @Override
    public void run() {
        // The string is read when the entry runs, not when it is built.
        Uri uri = Uri.parse(activity.getString(urlId));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}

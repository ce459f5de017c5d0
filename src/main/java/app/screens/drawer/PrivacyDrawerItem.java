/*
 * A drawer entry that inherits its run() from UrlDrawerItem. It opens the address held by
 * url_privacy.
 */
package app.screens.drawer;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

public class PrivacyDrawerItem extends UrlDrawerItem {

    public PrivacyDrawerItem(MainActivity activity) {
        super(activity, R.string.drawer_privacy, R.string.url_privacy);
    }
}

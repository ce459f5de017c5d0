/*
 * A drawer entry that inherits its run() from UrlDrawerItem. It opens the address held by
 * url_youtube.
 */
package app.screens.drawer;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

public class YoutubeDrawerItem extends UrlDrawerItem {

    public YoutubeDrawerItem(MainActivity activity) {
        super(activity, R.string.drawer_youtube, R.string.url_youtube);
    }
}

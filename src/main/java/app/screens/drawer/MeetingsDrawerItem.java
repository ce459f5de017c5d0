/*
 * A drawer entry that inherits its run() from UrlDrawerItem. It opens the address held by
 * url_meetings.
 */
package app.screens.drawer;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

public class MeetingsDrawerItem extends UrlDrawerItem {

    public MeetingsDrawerItem(MainActivity activity) {
        super(activity, R.string.drawer_meetings, R.string.url_meetings);
    }
}

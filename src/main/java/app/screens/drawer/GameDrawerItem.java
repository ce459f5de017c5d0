/*
 * Gives UrlDrawerItem the drawer_game label and the url_game string resource.
 */
package app.screens.drawer;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

public class GameDrawerItem extends UrlDrawerItem {

    public GameDrawerItem(MainActivity activity) {
        super(activity, R.string.drawer_game, R.string.url_game);
    }
}

/*
 * Passes the drawer_favorite label and the type "Favorite", which MessageFragment reads to list
 * favourites.
 */
package app.screens.drawer;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

public class FavoriteDrawerItem extends MessageTypeDrawerItem {

    public FavoriteDrawerItem(MainActivity activity) {
        super(activity, R.string.drawer_favorite, "Favorite");
    }
}

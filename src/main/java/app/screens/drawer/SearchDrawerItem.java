/*
 * A drawer entry whose run() hands control to the activity's openSearch. It shows no fragment
 * itself.
 */
package app.screens.drawer;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * Opens the search screen.
 */
public class SearchDrawerItem extends DrawerItem {
    public final MainActivity activity;

    public SearchDrawerItem(MainActivity activity) {
        super(R.string.drawer_search);
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openSearch();
    }
}

/*
 * Gives TextDialogDrawerItem the drawer_about label and the about_text string resource.
 */
package app.screens.drawer;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

public class AboutDrawerItem extends TextDialogDrawerItem {

    public AboutDrawerItem(MainActivity activity) {
        super(activity, R.string.drawer_about, R.string.about_text);
    }
}

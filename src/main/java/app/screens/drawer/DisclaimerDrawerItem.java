/*
 * Gives TextDialogDrawerItem the drawer_disclaimer label and the disclaimer_text string resource.
 */
package app.screens.drawer;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

public class DisclaimerDrawerItem extends TextDialogDrawerItem {

    public DisclaimerDrawerItem(MainActivity activity) {
        super(activity, R.string.drawer_disclaimer, R.string.disclaimer_text);
    }
}

/*
 * A drawer entry that opens MessageFragment with the type "Random". All of its behaviour comes
 * from MessageTypeDrawerItem.
 */
package app.screens.drawer;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

public class RandomDrawerItem extends MessageTypeDrawerItem {

    public RandomDrawerItem(MainActivity activity) {
        super(activity, R.string.drawer_random, "Random");
    }
}

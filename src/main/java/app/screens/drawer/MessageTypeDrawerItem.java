/*
 * The base for drawer entries that open a MessageFragment. A subclass only chooses the label and
 * the type string. run() builds a new fragment and passes that string under the argument key
 * "Type".
 */
package app.screens.drawer;

import android.os.Bundle;

import com.ixlanor.MainActivity;

import app.screens.MessageFragment;

/**
 * Shows MessageFragment with the given Type (Daily, Random or Favorite).
 */
public abstract class MessageTypeDrawerItem extends DrawerItem {
    public final MainActivity activity;
    public final String type;

    public MessageTypeDrawerItem(MainActivity activity, int labelId, String type) {
        super(labelId);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        MessageFragment fragment = new MessageFragment();
        // Each run creates a new Bundle, so every fragment shown gets its own arguments.
        Bundle args = new Bundle();
        args.putString("Type", type);
        fragment.setArguments(args);
        activity.showFragment(fragment);
    }
}

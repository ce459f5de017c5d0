/*
 * The base for drawer entries that show a fixed text resource in a simple alert dialog. A subclass
 * supplies only the label and the text id, and the label doubles as the dialog title.
 */
package app.screens.drawer;

import android.app.AlertDialog;

import com.ixlanor.MainActivity;

/**
 * Shows a text in a dialog titled with the item's label.
 */
public abstract class TextDialogDrawerItem extends DrawerItem {
    public final MainActivity activity;
    public final int textId;

    public TextDialogDrawerItem(MainActivity activity, int labelId, int textId) {
        super(labelId);
        this.activity = activity;
        this.textId = textId;
    }

    @Override
    public void run() {
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(labelId)
                .setMessage(textId)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }
}

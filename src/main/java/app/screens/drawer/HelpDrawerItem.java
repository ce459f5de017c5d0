/*
 * A drawer entry labelled drawer_help whose run shows a dialog fragment with the help text and an
 * OK button that only closes it, using the fragment manager given to the constructor.
 */
package app.screens.drawer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * Shows the help text in a dialog fragment.
 */
public class HelpDrawerItem extends DrawerItem {
    public final FragmentManager fragmentManager;

    public HelpDrawerItem(FragmentManager fragmentManager) {
        super(R.string.drawer_help);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void run() {
        new HelpDialogFragment().show(fragmentManager, "help");
    }

    /**
     * Static, so the framework can recreate the dialog fragment through its no-argument
     * constructor, for example after a rotation.
     */
    public static class HelpDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.drawer_help)
                    .setMessage(R.string.help_text)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}

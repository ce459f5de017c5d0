/*
 * A navigation drawer entry whose run() asks the activity to show a fresh JournalListFragment. The
 * label is the drawer_journal string.
 */
package app.screens.drawer;

import app.screens.JournalListFragment;

import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * Shows the journal entries.
 */
public class JournalDrawerItem extends DrawerItem {
    public final MainActivity activity;

    public JournalDrawerItem(MainActivity activity) {
        super(R.string.drawer_journal);
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showFragment(new JournalListFragment());
    }
}

/*
 * Drives each entry of MainActivity's navigation drawer under Robolectric and checks what it does:
 * the fragment it shows, the dialog it opens, or the view or share intent it starts. It also
 * checks that the drawer closes after each choice. A second test covers a device with no handler
 * for the store link: rating shows an error toast and the upgrade entry opens the web address
 * instead. Both tests get MainActivity from MainActivityTest's start helpers, which idle the main
 * looper before returning.
 */
package app.screens.drawer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ListView;

import app.screens.*;
import com.ixlanor.MainActivity;
import com.ixlanor.MainActivityTest;
import com.torneto.cleanandsobertoolboxandroid.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DrawerAdapterTest {

    @Test
    public void eachItemDoesItsActionAndClosesTheDrawer() {
        MainActivity main = MainActivityTest.startFromLauncher();
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        Set<String> done = new HashSet<>();
        // Each pass reopens the drawer with the home button, because the previous click closed it.
        // slideDrawer runs enough frames for isDrawerOpen to report where the slide ends.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            MainActivityTest.slideDrawer(main);
            assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
            // Clearing the recorded dialogs stops getLatestAlertDialog from returning one left by
            // an earlier entry or by the first-launch start.
            ShadowAlertDialog.reset();
            // The row view comes from the adapter, so the click reaches the list's item-click
            // listener. The position is also passed as the id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            MainActivityTest.slideDrawer(main);
            assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));

            // The entry kind is the item's class name with the DrawerItem suffix removed. For
            // example, RateDrawerItem gives Rate, and the switch keys on these short names.
            String name = list.getAdapter().getItem(i).getClass().getSimpleName().replace("DrawerItem", "");
            Fragment shown = MainActivityTest.shown(main);
            Intent started = shadowOf(main).getNextStartedActivity();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only ACTION_VIEW intents count as links. For any other intent viewed stays null, so
            // a link case fails its assertEquals instead of matching an unrelated start.
            String viewed = started != null && Intent.ACTION_VIEW.equals(started.getAction()) ? started.getDataString() : null;
            switch (name) {
                case "Search": assertTrue(shown instanceof SearchFragment); break;
                case "Journal": assertTrue(shown instanceof JournalListFragment); break;
                case "More": assertTrue(shown instanceof AllMessagesFragment); break;
                case "Daily": case "Random": case "Favorite":
                    assertTrue(shown instanceof MessageFragment);
                    // The message screen receives the list to show through its Type argument,
                    // which here equals the short name, such as Daily.
                    assertEquals(name, shown.getArguments().getString("Type"));
                    break;
                case "Notifications":
                    assertEquals(main.getString(R.string.notifications_title), shadowOf(dialog).getTitle().toString());
                    break;
                case "Help": case "About": case "Disclaimer":
                    // These texts come from resources named after the entry, such as help_text,
                    // which string() resolves at run time.
                    assertEquals(string(main, name + "_text"), shadowOf(dialog).getMessage().toString());
                    break;
                case "Rate": assertEquals("market://details?id=" + main.getPackageName(), viewed); break;
                case "Pro": assertEquals(main.getString(R.string.uri_ixlanor_pro), viewed); break;
                case "Meetings": case "Privacy": case "Youtube": case "Game":
                    // The addresses come from resources named url_ plus the entry, for example
                    // url_meetings.
                    assertEquals(string(main, "url_" + name), viewed);
                    break;
                case "ShareApp":
                    // The started intent carries the actual share intent in EXTRA_INTENT, as a
                    // chooser does, so the send action and text are read from there.
                    Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
                    assertEquals(Intent.ACTION_SEND, send.getAction());
                    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));
                    break;
                // An entry kind with no case fails with its name, so each new drawer item needs
                // its own case here.
                default: fail(name);
            }
            done.add(name);
        }
        // Seventeen distinct names means every row was clicked and no two items share a class.
        assertEquals(17, done.size());
    }

    static String string(MainActivity main, String name) {
        // The name is lower-cased first, so Help_text looks up help_text. getIdentifier gives 0
        // for an unknown name, and getString then throws.
        return main.getString(main.getResources().getIdentifier(name.toLowerCase(), "string", main.getPackageName()));
    }

    @Test
    public void withoutStoreAppRateSaysSoAndProOpensTheWebPage() {
        // startReturning writes first_time as false, so this start skips the first-launch path.
        MainActivity main = MainActivityTest.startReturning(1000);
        // With checkActivities on, starting an intent that no activity resolves fails as it would
        // on a device.
        shadowOf(main.getApplication()).checkActivities(true);
        String web = main.getString(R.string.uri_ixlanor_pro_web);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A resolver is registered only for the web upgrade address, which leaves the store link
        // with no handler.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        new RateDrawerItem(main).run();
        // Rate, finding no handler for its link, shows the rate_error toast.
        assertEquals(main.getString(R.string.rate_error), ShadowToast.getTextOfLatestToast());
        new ProDrawerItem(main).run();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }
}

/*
 * Tests MainActivity's startup, drawer, option menu, return from an ad, rating and upgrade
 * prompts, and sober-time text. It also provides the start-up helpers that other test classes use.
 * startFromLauncher goes through SplashActivity offline and its timed hand-off as a first launch.
 * startReturning instead writes a first-launch date and first_time=false into IxlaNorPreferences
 * and starts MainActivity with the Home action. Both helpers idle the main looper so fragment
 * transactions are committed before shown() reads the frame container. Static state is reset where
 * a test depends on it: MainActivity.pendingAdFlag and ShadowAlertDialog's record of dialogs.
 */
package com.ixlanor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.*;

import android.app.Fragment;

import app.screens.*;
import com.google.android.gms.ads.AdActivity;
import com.ixlanor.Forum.subject_list.FragmentSubjectList;
import com.torneto.cleanandsobertoolboxandroid.R;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Offline, as the launcher does: SplashActivity, its delay, then the MainActivity it opens. */
    public static MainActivity startFromLauncher() {
        // pendingAdFlag is static, so it is cleared before each start instead of relying on what
        // earlier tests left behind.
        MainActivity.pendingAdFlag = false;
        // A null active network makes ConnectivityManager report the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Advancing the main looper by 5.5 seconds gets past the splash delay, after which the
        // splash has finished and started MainActivity.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the exact intent the splash started, so it carries that
        // intent's action.
        return idle(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    /** A returning user's MainActivity; first launch was the given number of days ago. */
    public static MainActivity startReturning(int firstLaunchDaysAgo) {
        MainActivity.pendingAdFlag = false;
        // first_time=false makes this a returning launch. apply() updates the in-memory
        // preferences at once, before the activity reads them.
        firstLaunchDaysAgo(firstLaunchDaysAgo).putBoolean("first_time", false).apply();
        return idle(Robolectric.buildActivity(MainActivity.class, new Intent("Home")).setup().get());
    }

    static MainActivity idle(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the drawer's slide to its end, as drawing frames do on a device. */
    public static void slideDrawer(MainActivity main) {
        // Sixty frames of 16 ms, about one second, with computeScroll after each frame so the
        // drawer's scroller advances as screen draws would advance it.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            main.drawerLayout.computeScroll();
        }
    }

    static SharedPreferences.Editor firstLaunchDaysAgo(int days) {
        Calendar first = Calendar.getInstance();
        // Whole days are subtracted on the calendar; for example, 1000 gives a date 1000 days
        // back. The editor is returned so callers can add more keys before a single apply.
        first.add(Calendar.DAY_OF_MONTH, -days);
        return prefs().edit().putLong("Sober_Tool_First_Launch_Calendar", first.getTimeInMillis());
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("IxlaNorPreferences", 0);
    }

    @Test
    public void launcherStartShowsHomeWithDrawerActionBarAndBanner() {
        MainActivity main = startFromLauncher();
        assertTrue(shown(main) instanceof HomeFragment);
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // The drawer holds 17 entries, with Search first.
        assertEquals(17, drawer.getAdapter().getCount());
        assertEquals("Search", ((TextView) drawer.getAdapter().getView(0, null, drawer)).getText().toString());
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(main.getString(R.string.app_name), main.getActionBar().getTitle().toString());
        assertNotNull(main.getActionBar().getCustomView().findViewById(R.id.search_icon));
        FragmentAd banner = (FragmentAd) main.getFragmentManager().findFragmentByTag("ad_banner");
        // The banner fragment under the ad_banner tag has created its ad view.
        assertNotNull(banner.adView);
    }

    @Test
    public void firstLaunchSetsPreferencesAlarmBootReceiverAndAsksAboutNotifications() {
        MainActivity main = startFromLauncher();
        SharedPreferences prefs = prefs();
        // First launch writes first_time as false, turns daily reminders on and reward reminders
        // off, and stamps a first-launch time within the last minute.
        assertFalse(prefs.getBoolean("first_time", true));
        assertTrue(prefs.getBoolean("daily_notifications", false));
        assertFalse(prefs.getBoolean("reward_notifications", true));
        assertTrue(System.currentTimeMillis() - prefs.getLong("Sober_Tool_First_Launch_Calendar", 0) < 60000);

        // The first scheduled alarm fires at 07:30 local time.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // First launch leaves the boot receiver component enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, main.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(main, com.ixlanor.alarm.BootReceiver.class)));

        // Daily off and rewards on: both saved, alarm cancelled.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.notifications_title), shadowOf(dialog).getTitle().toString());
        CheckBox daily = (CheckBox) dialog.findViewById(R.id.daily_notifications_checkbox);
        assertTrue(daily.isChecked());
        daily.performClick();
        dialog.findViewById(R.id.reward_notifications_checkbox).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's button handling finish before the preferences and alarms are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("daily_notifications", true));
        assertTrue(prefs.getBoolean("reward_notifications", false));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void optionsMenuAndSearchIconShowTheirScreens() {
        MainActivity main = startReturning(1000);
        ShadowActivity shadow = shadowOf(main);
        // The profile menu item is titled Rewards. It opens ProfileFragment under the
        // fragment_profile tag.
        assertEquals("Rewards", shadow.getOptionsMenu().findItem(R.id.action_profile).getTitle().toString());
        shadow.clickMenuItem(R.id.action_profile);
        assertTrue(shown(main) instanceof ProfileFragment);
        assertEquals("fragment_profile", shown(main).getTag());
        shadow.clickMenuItem(R.id.action_community);
        assertTrue(shown(main) instanceof FragmentSubjectList);
        // The search icon sits in the action bar's custom view, but it is reachable through the
        // activity's findViewById.
        main.findViewById(R.id.search_icon).performClick();
        assertTrue(shown(main) instanceof SearchFragment);
        shadow.clickMenuItem(R.id.action_home);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void aClosedAdShowsItsScreenOnceAndAFullMessageGoesHome() {
        // Seeds the message tables so the all-messages screen has a row to tap later.
        MessagesTest.seed();
        firstLaunchDaysAgo(1000).putBoolean("first_time", false).apply();
        MainActivity.pendingAdFlag = false;
        // Opened from the daily notification: its action is handled once, not again after the ad.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent("Daily")).setup();
        MainActivity main = idle(controller.get());
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // The More entry's position is found by scanning the adapter's item classes rather than
        // using a fixed index.
        int more = 0;
        while (!(drawer.getAdapter().getItem(more) instanceof app.screens.drawer.MoreDrawerItem)) more++;
        // An ad is chosen 3 times in 10.
        Intent ad = null;
        // Up to 60 clicks are tried. At 3 in 10, the chance that none of them starts an ad is 0.7
        // to the 60th power, about 5 in 10 billion.
        for (int i = 0; ad == null && i < 60; i++) {
            drawer.performItemClick(null, more, more);
            ad = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // The caller is paused before the ad screen is built and resumed after it, as happens when
        // one activity covers another.
        controller.pause();
        ActivityController<AdActivity> adScreen = Robolectric.buildActivity(AdActivity.class, ad).setup();
        assertTrue(adScreen.get().isFinishing());
        controller.resume();
        adScreen.pause().stop().destroy();
        // After the ad, the flag is cleared and the screen chosen before the ad, All Messages, is
        // the one showing.
        assertFalse(MainActivity.pendingAdFlag);
        Fragment all = shown(main);
        assertTrue(all instanceof AllMessagesFragment);

        // Taps the first row and returns the full-message intent, skipping any ad intent started
        // on the way.
        Intent open = MessagesTest.tap((ListView) all.getView().findViewById(R.id.all_messages_list), 0);
        ActivityFullMessageForHierarchy full = MessagesTest.start(ActivityFullMessageForHierarchy.class, open);
        shadowOf(full).clickMenuItem(R.id.action_home);
        // The home action in the full message starts an intent, which is handed to the existing
        // paused MainActivity through newIntent. That activity then shows HomeFragment.
        controller.pause().newIntent(shadowOf(full).getNextStartedActivity()).resume();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void drawerScreenAfterRewardsHasNoEditButton() {
        MainActivity main = startReturning(1000);
        // The Rewards screen shows the top action button. The drawer choice below hides it again.
        shadowOf(main).clickMenuItem(R.id.action_profile);
        idle(main);
        Button top = (Button) main.findViewById(R.id.action_top_button);
        assertEquals(View.VISIBLE, top.getVisibility());
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        slideDrawer(main);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
        // The Daily entry's position is found by its item class.
        int daily = 0;
        while (!(drawer.getAdapter().getItem(daily) instanceof app.screens.drawer.DailyDrawerItem)) daily++;
        drawer.performItemClick(null, daily, daily);
        assertTrue(shown(main) instanceof MessageFragment);
        assertEquals(View.GONE, top.getVisibility());
    }

    public static android.app.Fragment shown(MainActivity main) {
        // Idles first so committed transactions are visible. Returns null if nothing is in the
        // frame container.
        return idle(main).getFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void rateAndUpgradePromptsShowOnTheirDaysOnly() {
        MainActivity main = startReturning(1000);
        String rate = main.getString(R.string.rate_title), pro = main.getString(R.string.pro_title);
        List<Integer> rateDays = new ArrayList<>(), upgradeDays = new ArrayList<>();
        for (int n = 0; n <= 140; n++) {
            // Each day count from 0 to 140 moves the first-launch date back by that many days and
            // removes the once-a-day markers, so each day is checked fresh.
            firstLaunchDaysAgo(n).remove("rateday").remove("actionday").apply();
            if (rate.equals(titleShownBy(main::showRatePrompt))) rateDays.add(n);
            if (pro.equals(titleShownBy(main::showUpgradePrompt))) upgradeDays.add(n);
        }
        // The rate prompt shows on day 4 and then every tenth day from 10 through 130. The upgrade
        // prompt shows every tenth day from 5 through 65. Neither prompt shows past those days
        // within the 140 checked.
        assertEquals(Arrays.asList(4, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130), rateDays);
        assertEquals(Arrays.asList(5, 15, 25, 35, 45, 55, 65), upgradeDays);

        // Once a day only, and never again once rated.
        firstLaunchDaysAgo(10).apply();
        assertEquals(rate, titleShownBy(main::showRatePrompt));
        // A second call on the same day shows nothing. Removing rateday below clears that day's
        // mark, so only the rated flag stops the third call.
        assertNull(titleShownBy(main::showRatePrompt));
        prefs().edit().remove("rateday").putBoolean("rated", true).apply();
        assertNull(titleShownBy(main::showRatePrompt));
    }

    /** The title of the dialog the prompt showed, or null for none. */
    static String titleShownBy(Runnable prompt) {
        // Resetting means a dialog from an earlier call cannot be taken for this prompt's dialog.
        ShadowAlertDialog.reset();
        prompt.run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) return null;
        // The dialog is dismissed so it does not stay showing while the loop in the calling test
        // continues.
        dialog.dismiss();
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void soberMessageText() {
        MainActivity main = startReturning(1000);
        String sober = main.getString(R.string.sober_message);
        // A start date of now gives the first-day message.
        assertEquals(main.getString(R.string.first_day_sober_message), main.buildSoberMessage(Calendar.getInstance()));

        Calendar longAgo = Calendar.getInstance();
        longAgo.add(Calendar.YEAR, -1);
        longAgo.add(Calendar.MONTH, -2);
        longAgo.add(Calendar.DAY_OF_MONTH, -3);
        String text = main.buildSoberMessage(longAgo);
        // One year, two months and three days back puts 1 year and 2 months at the start of the
        // text and the total from daysSince in parentheses at the end. The day part between them
        // is not asserted.
        assertTrue(text, text.startsWith(sober + "\n1 year, 2 months, "));
        assertTrue(text, text.endsWith("\n(" + main.daysSince(longAgo) + " days)"));
    }
}

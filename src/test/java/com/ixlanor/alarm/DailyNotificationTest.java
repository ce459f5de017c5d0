/*
 * Robolectric tests of the daily notification chain: an alarm at the next 07:30 goes to
 * DailyNotificationAlarmReceiver, which starts DailyNotificationSchedulingService, which posts
 * notification 0 and arms the alarm again. Robolectric does not fire alarms or run services on its
 * own, so fire() delivers the broadcast and runs the started service by hand. soberFor() writes
 * the sober date, name and reward choice that the service reads to pick the text. The tests also
 * cover arming on first launch and on boot.
 */
package com.ixlanor.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.format.DateUtils;

import app.sober.milestones.MilestoneDays;
import com.ixlanor.MainActivity;
import com.torneto.cleanandsobertoolboxandroid.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records the scheduled alarms without ever firing them.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /** The one armed alarm fires DailyNotificationAlarmReceiver at the next 07:30. */
    private void assertArmedForNextMorning() {
        // Exactly one alarm: arming again after a notification replaces the alarm rather than
        // adding a second.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Between 0 and one day ahead: today's 07:30 if it is still to come, otherwise tomorrow's.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= DateUtils.DAY_IN_MILLIS);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(DailyNotificationAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** The alarm's broadcast: the receiver starts the service, which posts notification 0. */
    private Notification fire() {
        new DailyNotificationAlarmReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DailyNotificationSchedulingService.class.getName(), started.getComponent().getClassName());
        // handleIntent() runs the service's work on this thread, so the notification exists when
        // the next line reads it.
        Robolectric.buildIntentService(DailyNotificationSchedulingService.class, started).create().handleIntent();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    private void soberFor(int days, boolean rewards) {
        // Goes back days whole days plus one hour, so the elapsed day count is exactly days, with
        // some slack for the clock moving during the test. days * DAY_IN_MILLIS is computed as a
        // long.
        app.getSharedPreferences("IxlaNorPreferences", 0).edit()
                .putLong("sober_date", System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS - DateUtils.HOUR_IN_MILLIS)
                .putString("user_name", "Anna").putBoolean("reward_notifications", rewards).commit();
    }

    @Test
    public void firstLaunchArmsTheAlarmAndEachNotificationArmsTheNext() {
        // Only onFirstLaunch arms it: the one-off O rescheduling counts as done.
        app.getSharedPreferences("IxlaNorPreferences", 0).edit().putLong("notificationUpdate", 2).commit();
        // Launch with the "Home" action; under the preference above, the only alarm comes from the
        // first-launch path.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).setAction("Home")).setup();
        assertArmedForNextMorning();

        assertNotNull(fire());
        // The service armed the next morning's alarm again, still with only one alarm in place.
        assertArmedForNextMorning();
    }

    @Test
    public void notificationTextForPlainAndMilestoneDaysAndItsTapOpensDaily() {
        int milestone = MilestoneDays.days[2];
        // One day past the milestone gives the plain text.
        soberFor(milestone + 1, true);
        Notification plain = fire();
        assertEquals("Anna, " + app.getString(R.string.daily_notification),
                plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Tapping the notification opens MainActivity with the "Daily" action.
        Intent tap = shadowOf(plain.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Daily", tap.getAction());

        soberFor(milestone, true);
        assertEquals("Anna, " + app.getString(R.string.daily_and_reward),
                fire().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Rewards off: the milestone day gets the plain text.
        soberFor(milestone, false);
        assertEquals("Anna, " + app.getString(R.string.daily_notification),
                fire().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void bootReceiverRearmsUnlessDailyNotificationsAreOff() {
        // With no preferences set, boot arms the alarm.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertArmedForNextMorning();

        // Cancelled first, so the null check below shows only what the second boot does.
        new DailyNotificationAlarmReceiver().cancelAlarm(app);
        app.getSharedPreferences("IxlaNorPreferences", 0).edit().putBoolean("daily_notifications", false).commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms.peekNextScheduledAlarm());
    }
}

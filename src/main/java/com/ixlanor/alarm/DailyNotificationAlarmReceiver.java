/*
 * Arms, cancels and handles the daily 07:30 reminder alarm. scheduleAlarm cancels any earlier
 * alarm first. It then sets a one-shot exact alarm on API 26+, or an inexact daily repeating one
 * below that. When the alarm fires, onReceive starts DailyNotificationSchedulingService under a
 * wake lock. That service posts the notification and, on API 26+, calls scheduleAlarm again for
 * the next day.
 */
package com.ixlanor.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import java.util.Calendar;

public class DailyNotificationAlarmReceiver extends WakefulBroadcastReceiver
{


    public void cancelAlarm(Context context)
    {
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DailyNotificationAlarmReceiver.class);
        // Cancel matches on request code 0 plus an intent for this class, so this must be built
        // exactly as in scheduleAlarm to remove that alarm.
        final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        manager.cancel(pIntent);
    }

    public void scheduleAlarm(Context context)
    {
        cancelAlarm(context);

        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DailyNotificationAlarmReceiver.class);
        final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only hour and minute change on today's date; seconds and milliseconds keep their current
        // values.
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 30);

        Log.d("DailyNotification", "SettingAlarm");
        if (manager != null)
        {
            // On API 26+ the alarm is a one-shot that the scheduling service re-arms after each notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // A day is added once 07:30 has passed, so scheduling at 06:00 fires today.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
            } else
            {
                // No day is added here, so the repeating alarm starts from today's 07:30 even when
                // it has passed.
                manager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent intentService = new Intent(context, DailyNotificationSchedulingService.class);
        // The wake lock taken here is held until the service calls completeWakefulIntent.
        startWakefulService(context, intentService);
    }
}

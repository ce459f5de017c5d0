/*
 * Re-arms the daily reminder alarm on any broadcast this receiver gets, reading the same
 * preference store that the notification service uses.
 */
package com.ixlanor.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("IxlaNorPreferences", Context.MODE_PRIVATE);
        long soberDateMillis = sharedPreferences.getLong("sober_date", -1);

        // A missing key counts as enabled, so the alarm is armed unless the user turned daily
        // notifications off.
        boolean dailyNotification = sharedPreferences.getBoolean("daily_notifications", true);
        if(dailyNotification)
        {
            DailyNotificationAlarmReceiver dailyAlarm = new DailyNotificationAlarmReceiver();
            dailyAlarm.scheduleAlarm(context);
        }
    }
}

/*
 * Handles the update-check alarm: onReceive starts UpdateNotificationSchedulingService under a
 * wake lock, and cancelAlarm removes the armed alarm.
 */
package com.ixlanor.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import app.sober.updates.UpdateNotificationSchedulingService;

public class UpdateNotificationAlarmReceiver extends WakefulBroadcastReceiver
{

    public void cancelAlarm(Context context)
    {
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, UpdateNotificationAlarmReceiver.class);
        // Request code 3 differs from the daily alarm's 0; cancel only removes an alarm armed with
        // this same code and intent.
        final PendingIntent pIntent = PendingIntent.getBroadcast(context, 3, intent, 0);

        manager.cancel(pIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent updateService = new Intent(context, UpdateNotificationSchedulingService.class);
        startWakefulService(context, updateService);
    }
}

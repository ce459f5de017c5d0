/*
 * Builds and posts the daily reminder when the alarm receiver starts it. onHandleIntent takes its
 * text from buildNotificationText. That method reads the sober date, user name and reward flag
 * from shared preferences and checks whether today's day count is a milestone. onHandleIntent then
 * posts notification id 0, which opens MainActivity. On API 26+ it re-arms the next day's alarm,
 * and it always releases the wake lock taken by the receiver.
 */
package com.ixlanor.alarm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.format.DateUtils;
import android.util.Log;

import com.torneto.cleanandsobertoolboxandroid.R;
import com.ixlanor.MainActivity;

import app.sober.milestones.MilestoneDays;

import java.util.Calendar;

public class DailyNotificationSchedulingService extends IntentService
{

    public DailyNotificationSchedulingService()
    {
        super("SchedulingService");
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        String message = buildNotificationText();


        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        // The action and extra mark this launch as coming from the notification;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with request code
        // 0.
        mainActivityIntent.setAction("Daily");
        mainActivityIntent.putExtra("Notification", true);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Log.d("DailyNotification", "ShootingAlarm");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Creating a channel whose id already exists only updates it, so doing this on every
            // run adds no duplicates.
            NotificationChannel channel = new NotificationChannel("daily_notification", getString(R.string.daily_notification_name), NotificationManager.IMPORTANCE_DEFAULT);
            if (manager != null)
            {
                manager.createNotificationChannel(channel);
            }
            Notification.Builder builder = new Notification.Builder(this, "daily_notification").setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.app_name)).setStyle(new Notification.BigTextStyle().bigText(message)).setContentText(message).setContentIntent(pIntent).setAutoCancel(true);
            // The fixed id 0 makes each day's notification replace the previous one if it is still
            // shown.
            manager.notify(0, builder.build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                DailyNotificationAlarmReceiver alarmReceiver = new DailyNotificationAlarmReceiver();
                // Arms tomorrow's alarm; by now 07:30 today has normally passed, so scheduleAlarm
                // moves the trigger a day ahead.
                alarmReceiver.scheduleAlarm(this);
            }
        } else
        {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle(getString(R.string.app_name));
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(message);
            builder.setStyle(style);
            builder.setContentText(message);
            builder.setContentIntent(pIntent);
            builder.setAutoCancel(true);
            manager.notify(0, builder.build());

        }

        // Releases the wake lock that the receiver's startWakefulService acquired, letting the
        // device sleep again.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    public String buildNotificationText()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("IxlaNorPreferences", Context.MODE_PRIVATE);
        long soberDateMillis = sharedPreferences.getLong("sober_date", -1);

        String userName = sharedPreferences.getString("user_name", "User");

        Calendar soberDateCalendar = Calendar.getInstance();
        soberDateCalendar.setTimeInMillis(soberDateMillis);
        Calendar currentDate = Calendar.getInstance();

        long numMillisSober = currentDate.getTimeInMillis() - soberDateCalendar.getTimeInMillis();
        // Integer division counts whole elapsed days: a sober date 36 hours ago gives 129600000 /
        // 86400000 = 1.
        int numSoberDays = (int) (numMillisSober / DateUtils.DAY_IN_MILLIS);
        String soberDays = numSoberDays + "";
        String userNamePreceding = userName + ", ";
        // The default name "User" means no name was stored, so the message gets no prefix; a
        // stored name N gives "N, " followed by the text.
        if(userNamePreceding.equals("User, "))
            userNamePreceding = "";

        boolean rewardActive = sharedPreferences.getBoolean("reward_notifications", false);
        boolean milestoneReward = false;
        int[] milestoneDays = MilestoneDays.days;
        // Only days up to the last milestone can match one exactly
        if (numSoberDays <= milestoneDays[milestoneDays.length - 1])
        {
            for (int milestone : milestoneDays)
            {
                if (milestone == numSoberDays)
                    milestoneReward = true;
            }
        }

        String message;
        // The reward wording is used only when reward notifications are on (off by default) and
        // the day count equals a milestone exactly.
        if(rewardActive && milestoneReward)
        {
            message = userNamePreceding + getString(R.string.daily_and_reward);
        } else
        {
            message = userNamePreceding + getString(R.string.daily_notification);
        }

        return message;
    }
}

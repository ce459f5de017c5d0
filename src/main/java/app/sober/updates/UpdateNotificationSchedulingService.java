/*
 * Builds and posts the new-messages notification with id 1, as an IntentService, then releases the
 * wake lock of the wakeful receiver. On Android O and later it first registers the
 * update_notification channel and uses the platform builder. Earlier versions use
 * NotificationCompat without a channel. Both branches set the same icon, title, big text, tap
 * intent and auto-cancel, so a change to one must be repeated in the other.
 */
package app.sober.updates;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.torneto.cleanandsobertoolboxandroid.R;
import com.ixlanor.MainActivity;

/**
 * Posts the notification that new messages arrived from the sync server. A tap opens the list of
 * all messages.
 */
public class UpdateNotificationSchedulingService extends IntentService
{

    public UpdateNotificationSchedulingService()
    {
        super("UpdateNotificationService");
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        String message = getString(R.string.update_notification_text);

        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        // When the notification is tapped, MainActivity receives the action "All" and the
        // Notification extra set to true.
        mainActivityIntent.setAction("All");
        mainActivityIntent.putExtra("Notification", true);
        // Request code and notification id 1, apart from the daily notification's 0.
        PendingIntent pIntent = PendingIntent.getActivity(this, 1, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification channels exist only from Android O, and there a notification without a
        // valid channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel("update_notification", getString(R.string.update_notification_name), NotificationManager.IMPORTANCE_DEFAULT);
            // Registering a channel that already exists does not duplicate it, so this step can
            // run on every notification.
            manager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this, "update_notification").setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.app_name)).setStyle(new Notification.BigTextStyle().bigText(message)).setContentText(message).setContentIntent(pIntent).setAutoCancel(true);
            // Posting again with the same id 1 replaces an update notification that is still
            // showing, rather than adding a second one.
            manager.notify(1, builder.build());
        } else
        {
            // This compat builder constructor takes no channel id, which is why this path is used
            // only below O.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle(getString(R.string.app_name));
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(message);
            builder.setStyle(style);
            builder.setContentText(message);
            builder.setContentIntent(pIntent);
            // With auto-cancel, the notification is removed when the user taps it.
            builder.setAutoCancel(true);
            manager.notify(1, builder.build());
        }

        // This runs last so the wake lock stays held while the notification is built. It releases
        // only a lock taken through WakefulBroadcastReceiver.startWakefulService.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}

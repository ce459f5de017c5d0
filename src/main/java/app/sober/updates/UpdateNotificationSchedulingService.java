package app.sober.updates;

import a.b.h.a.f0;
import a.b.h.a.g0;
import a.b.h.b.d_2;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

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
        mainActivityIntent.setAction("All");
        mainActivityIntent.putExtra("Notification", true);
        // Request code and notification id 1, apart from the daily notification's 0.
        PendingIntent pIntent = PendingIntent.getActivity(this, 1, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel("update_notification", getString(R.string.update_notification_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this, "update_notification").setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.app_name)).setStyle(new Notification.BigTextStyle().bigText(message)).setContentText(message).setContentIntent(pIntent).setAutoCancel(true);
            manager.notify(1, builder.build());
        } else
        {
            g0 builder = new g0(this);
            builder.N.icon = R.drawable.ic_launcher;
            builder.b(getString(R.string.app_name));
            f0 style = new f0();
            style.a(message);
            builder.a(style);
            builder.a(message);
            builder.f = pIntent;
            builder.a(true);
            manager.notify(1, builder.a());
        }

        d_2.a(intent);
    }
}

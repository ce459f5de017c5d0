// Stand-in for the support library's NotificationCompat.Builder, building through
// android.app.Notification.Builder.
package a.b.h.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class g0 {
    /** Holds the small icon (N.icon) and the auto-cancel flag. */
    public Notification N = new Notification();
    /** The content intent. */
    public PendingIntent f;
    private final Context context;
    private CharSequence title;
    private CharSequence text;
    private f0 style;

    public g0(Context context) {
        this.context = context;
        N.when = System.currentTimeMillis();
    }

    public g0 b(CharSequence title) {
        this.title = title;
        return this;
    }

    public g0 a(CharSequence text) {
        this.text = text;
        return this;
    }

    public g0 a(f0 style) {
        this.style = style;
        return this;
    }

    public g0 a(boolean autoCancel) {
        if (autoCancel) {
            N.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            N.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
        return this;
    }

    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(N.icon)
                .setWhen(N.when)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(f)
                .setAutoCancel((N.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
        }
        return builder.build();
    }
}

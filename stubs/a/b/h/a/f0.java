// Stand-in for the support library's NotificationCompat.BigTextStyle.
package a.b.h.a;

public class f0 {
    CharSequence bigText;

    public f0 a(CharSequence bigText) {
        this.bigText = bigText;
        return this;
    }
}

// Stand-in for joda-time's AbstractInstant, handing on to joda-time.
package g.a.a.x;

import org.joda.time.ReadableInstant;

import java.util.Date;

public class b_2 {
    private final ReadableInstant instant;

    public b_2(ReadableInstant instant) {
        this.instant = instant;
    }

    /** toDate */
    public Date c() {
        return new Date(instant.getMillis());
    }
}

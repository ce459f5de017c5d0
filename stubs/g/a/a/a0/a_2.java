// Stand-in for joda-time's DateTimeFormat, handing on to joda-time.
package g.a.a.a0;

import org.joda.time.format.DateTimeFormat;

public class a_2 {
    public static b_2 a(String pattern) {
        return new b_2(DateTimeFormat.forPattern(pattern));
    }
}

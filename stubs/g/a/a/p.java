// Stand-in for joda-time's PeriodType, handing on to joda-time.
package g.a.a;

import org.joda.time.PeriodType;

public class p {
    public final PeriodType a;

    private p(PeriodType a) {
        this.a = a;
    }

    /** yearMonthDay */
    public static p b() {
        return new p(PeriodType.yearMonthDay());
    }
}

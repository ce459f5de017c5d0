// Stand-in for joda-time's Period between two instants, in years, months and days.
package g.a.a;

import org.joda.time.Period;
import org.joda.time.PeriodType;

public class m {
    /** Days. */
    public final int b;
    /** Years. */
    public final int c;
    /** Months. */
    public final int d;

    public m(long startMillis, long endMillis) {
        Period period = new Period(startMillis, endMillis, PeriodType.yearMonthDay());
        c = period.getYears();
        d = period.getMonths();
        b = period.getDays();
    }
}

// Stand-in for joda-time's Period of years, months and days, handing on to joda-time.
package g.a.a;

import org.joda.time.Period;

public class o {
    public final Period a;

    public o(int years, int months, int days) {
        this(new Period(years, months, 0, days, 0, 0, 0, 0));
    }

    private o(Period period) {
        a = period;
    }

    /** normalizedStandard */
    public o a(p type) {
        return new o(a.normalizedStandard(type.a));
    }
}

// Stand-in for joda-time's PeriodFormatter, handing on to joda-time.
package g.a.a.a0;

import org.joda.time.format.PeriodFormatter;

public class m {
    private final PeriodFormatter formatter;

    m(PeriodFormatter formatter) {
        this.formatter = formatter;
    }

    /** print */
    public String a(g.a.a.o period) {
        return formatter.print(period.a);
    }
}

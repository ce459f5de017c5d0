// Stand-in for joda-time's PeriodFormatterBuilder, handing on to joda-time.
package g.a.a.a0;

import org.joda.time.format.PeriodFormatterBuilder;

public class n {
    private final PeriodFormatterBuilder builder = new PeriodFormatterBuilder();

    /** Appends a field: 0 years, 1 months, 2 weeks, 3 days. */
    public n a(int field) {
        switch (field) {
            case 0:
                builder.appendYears();
                break;
            case 1:
                builder.appendMonths();
                break;
            case 2:
                builder.appendWeeks();
                break;
            case 3:
                builder.appendDays();
                break;
            default:
                throw new IllegalArgumentException("unknown period field " + field);
        }
        return this;
    }

    /** appendSuffix */
    public n a(String singular, String plural) {
        builder.appendSuffix(singular, plural);
        return this;
    }

    /** appendSeparator */
    public n a(String separator) {
        builder.appendSeparator(separator);
        return this;
    }

    /** toFormatter */
    public m b() {
        return new m(builder.toFormatter());
    }
}

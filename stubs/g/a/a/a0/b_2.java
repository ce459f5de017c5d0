// Stand-in for joda-time's DateTimeFormatter, handing on to joda-time.
package g.a.a.a0;

import org.joda.time.format.DateTimeFormatter;

import java.util.Locale;

public class b_2 {
    private final DateTimeFormatter formatter;

    b_2(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    /** withLocale */
    public b_2 a(Locale locale) {
        return new b_2(formatter.withLocale(locale));
    }

    /** parseDateTime */
    public g.a.a.x.b_2 a(String text) {
        return new g.a.a.x.b_2(formatter.parseDateTime(text));
    }
}

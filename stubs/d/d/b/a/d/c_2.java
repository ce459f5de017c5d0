// Stand-in for the ads SDK's AdRequest and its Builder; a holds the request's parameters.
package d.d.b.a.d;

import android.os.Bundle;

public class c_2 {
    public final Bundle a;

    c_2(Bundle a) {
        this.a = a;
    }

    public static class b_2 {
        public c_2 a() {
            return new c_2(new Bundle());
        }
    }
}

// Stand-in for the app-indexing Action and its Builder(type); a holds its properties.
package d.d.b.a.f;

import android.os.Bundle;

public class a_2 {
    public final Bundle a;

    a_2(Bundle a) {
        this.a = a;
    }

    public static class b_2 {
        public final Bundle a = new Bundle();

        public b_2(String type) {
            a.putString("type", type);
        }

        public b_2 b(String status) {
            a.putString("actionStatus", status);
            return this;
        }

        public a_2 a() {
            return new a_2(new Bundle(a));
        }
    }
}

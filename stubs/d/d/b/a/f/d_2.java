// Stand-in for the app-indexing Thing and its Builder (name, url); a holds its properties.
package d.d.b.a.f;

import android.net.Uri;
import android.os.Bundle;

public class d_2 {
    public final Bundle a;

    d_2(Bundle a) {
        this.a = a;
    }

    public static class a_2 {
        private final Bundle properties = new Bundle();

        public a_2 a(String name) {
            properties.putString("name", name);
            return this;
        }

        public a_2 a(Uri url) {
            properties.putString("url", url.toString());
            return this;
        }

        public d_2 a() {
            return new d_2(new Bundle(properties));
        }
    }
}

// Stand-in for GoogleApiClient and its Builder(Context): connects at once, no network.
package d.d.b.a.h.g;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public final List<String> apis;
    public boolean connected;

    b_2(List<String> apis) {
        this.apis = apis;
    }

    /** Connects. */
    public void a() {
        connected = true;
    }

    /** Disconnects. */
    public void b() {
        connected = false;
    }

    public static class a_2 {
        private final List<String> apis = new ArrayList<>();

        public a_2(Context context) {
        }

        public a_2 a(String api) {
            apis.add(api);
            return this;
        }

        public b_2 a() {
            return new b_2(new ArrayList<>(apis));
        }
    }
}

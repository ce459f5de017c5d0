// Stand-in for AppIndex: a names the API for the client builder, b is the AppIndexApi.
package d.d.b.a.f;

import d.d.b.a.m.ys;

public class b_2 {
    public static final String a = "AppIndex.API";
    public static final Object b = new ys();
}

// Stand-in for the support library's FragmentManager: g lists the support fragments it manages.
package a.b.h.a;

import java.util.ArrayList;

public class l {
    public ArrayList<b_2> g = new ArrayList<>();
}

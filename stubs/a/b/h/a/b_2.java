// Stand-in for the support library's Fragment; the app adds none.
package a.b.h.a;

public class b_2 {
}

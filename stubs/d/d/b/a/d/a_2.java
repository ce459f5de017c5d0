// Stand-in for the ads SDK's AdListener: a() runs when a shown ad is closed.
package d.d.b.a.d;

public abstract class a_2 {
    public void a() {
    }
}

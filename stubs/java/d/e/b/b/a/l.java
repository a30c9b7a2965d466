package d.e.b.b.a;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name l, the full-screen content callback).
 * a() is called when the shown ad is dismissed; b() is left for callers to override.
 */
public class l {

    public void a() {
    }

    public void b() {
    }
}

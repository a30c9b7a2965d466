package d.e.b.b.a;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name f_2, the ad request and its builder).
 * Only the members the app calls.
 */
public class f_2 {

    public f_2(a builder) {
    }

    public static class a {
        public a() {
        }
    }
}

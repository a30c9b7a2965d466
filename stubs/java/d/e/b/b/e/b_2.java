package d.e.b.b.e;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name e.b_2, a wrapper around one object that
 * start-up hands to the settings client).
 */
public class b_2<T> {

    public b_2(T value) {
    }
}

package d.e.b.b.g.a;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name g.a.sv, one configuration flag with its
 * default value).
 */
public class sv<T> {

    public final T defaultValue;

    public sv(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}

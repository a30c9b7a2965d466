package d.e.b.b.g.a;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name g.a.aw, the configuration flags).
 * n3 tells whether initialization is available; it is on.
 */
public class aw {

    public static final sv<Boolean> n3 = new sv<>(Boolean.TRUE);

    public static void c(Context context) {
    }
}

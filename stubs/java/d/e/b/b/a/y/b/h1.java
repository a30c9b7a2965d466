package d.e.b.b.a.y.b;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name y.b.h1, the SDK's logger).
 */
public class h1 {

    public static void g(String message) {
        Log.w("Ads", message);
    }

    public static void k(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}

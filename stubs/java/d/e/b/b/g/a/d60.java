package d.e.b.b.g.a;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name g.a.d60, the adapter registry that
 * start-up creates once and starts).
 */
public class d60 {

    public static d60 b;

    public void a(Context context, String appId) {
    }
}

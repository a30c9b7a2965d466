package d.e.b.b.a.z;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.e.b.b.a.f_2;
import d.e.b.b.a.l;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name z.a, the interstitial ad). Loading reports
 * an ad to the load callback for any unit id; showing it reports the dismissal to the full-screen
 * callback. Callbacks arrive on the main looper, as the SDK delivers them.
 */
public class a {

    public l fullScreenCallback;

    public static void a(Context context, String adUnitId, f_2 request, final b_2 callback) {
        final a ad = new a();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.b(ad);
            }
        });
    }

    public void b(l callback) {
        fullScreenCallback = callback;
    }

    public void d(Activity activity) {
        final l callback = fullScreenCallback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }
}

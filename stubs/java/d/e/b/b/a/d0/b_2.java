package d.e.b.b.a.d0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.e.b.b.a.f_2;
import d.e.b.b.a.l;
import d.e.b.b.a.r;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name d0.b_2, the rewarded ad). Loading reports
 * an ad to the load callback for any unit id; showing it reports the earned reward to the listener
 * and then the dismissal to the full-screen callback. Callbacks arrive on the main looper, as the
 * SDK delivers them.
 */
public class b_2 {

    public l fullScreenCallback;

    public static void a(Context context, String adUnitId, f_2 request, final c_2 callback) {
        final b_2 ad = new b_2();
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

    public void c(Activity activity, final r listener) {
        final l callback = fullScreenCallback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }
}

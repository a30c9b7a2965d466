package d.e.b.b.a.d0;

import d.e.b.b.a.m;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name d0.c_2, the rewarded ad load callback):
 * a(error) on a failed load, b(ad) with the loaded d0.b_2.
 */
public abstract class c_2 {

    public void a(m loadAdError) {
    }

    public void b(Object ad) {
    }
}

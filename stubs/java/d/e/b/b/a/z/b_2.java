package d.e.b.b.a.z;

import d.e.b.b.a.m;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name z.b_2, the interstitial load callback):
 * a(error) on a failed load, b(ad) with the loaded z.a.
 */
public abstract class b_2 {

    public void a(m loadAdError) {
    }

    public void b(Object ad) {
    }
}

package d.e.b.b.a;

/**
 * Stand-in for the Google Mobile Ads SDK: the listener a rewarded ad reports the earned reward to
 * (the type of the listener argument of d0.b_2.c(Activity, listener)).
 */
public interface r {

    void a();
}

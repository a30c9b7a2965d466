package d.e.b.b.g.a;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name g.a.h60, the adapter status listener
 * handed to the settings client).
 */
public class h60 {
}

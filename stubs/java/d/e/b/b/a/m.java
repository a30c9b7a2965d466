package d.e.b.b.a;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name m, the load error handed to a load
 * callback). The stand-in never fails a load, so nothing creates one.
 */
public class m {
}

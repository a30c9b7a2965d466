package d.e.b.b.g.a;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name g.a.nu, the fallback initialization status
 * the settings manager keeps when initialization is unavailable).
 */
public class nu {

    public nu(ou settings) {
    }
}

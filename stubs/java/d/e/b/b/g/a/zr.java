package d.e.b.b.g.a;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name g.a.zr, the process-wide holder whose
 * reader gives a configuration flag's value; with no remote configuration, the default).
 */
public class zr {

    public static final zr d = new zr();

    public final Reader c = new Reader();

    public static class Reader {

        public <T> T a(sv<T> flag) {
            return flag.defaultValue;
        }
    }
}

package d.e.b.b.g.a;

import android.content.Context;
import android.os.RemoteException;

import d.e.b.b.e.b_2;

/**
 * Stand-in for the Google Mobile Ads SDK (minified name g.a.ou, the process-wide settings manager
 * that start-up initializes): one instance, its lock, the started/finished flags, the settings
 * client, the request configuration and the fallback status.
 */
public class ou {

    private static ou instance;

    public final Object b = new Object();
    public boolean d_4;
    public boolean e;
    public Client c;
    public final Object f = new Object();
    public nu g;

    public static synchronized ou a() {
        if (instance == null) {
            instance = new ou();
        }
        return instance;
    }

    /** Creates the settings client. */
    public void c(Context context) {
        if (c == null) {
            c = new Client();
        }
    }

    /** The SDK version. */
    public String b() {
        return "0.0.0";
    }

    /** The settings client: takes the adapter status listener, starts, and takes the wrapped object. */
    public static class Client {

        public void J2(h60 listener) throws RemoteException {
        }

        public void i() throws RemoteException {
        }

        public void j1(String adUnitId, b_2<?> wrapper) throws RemoteException {
        }
    }
}

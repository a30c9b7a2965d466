/*
 * X509 trust manager that passes every certificate check to the first X509TrustManager of the
 * default TrustManagerFactory, set up with the platform trust store. installHttpsDefaults puts it,
 * together with PlatformHostnameVerifier, into a TLS SSLContext and makes that context's socket
 * factory the HttpsURLConnection default. The trustManagers array is built on the first install
 * and reused by later calls.
 */
package app.vpn.net;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PlatformTrustManager implements X509TrustManager {
    public static final X509Certificate[] EMPTY_CERTS = new X509Certificate[0];
    /**
     * Filled lazily by installHttpsDefaults and then kept. It is static and not synchronized.
     */
    public static TrustManager[] trustManagers = null;

    // The system trust manager to which every check is handed
    private final X509TrustManager platformManager = findPlatformManager();

    /**
     * A null KeyStore makes the factory use the platform's default trust store. The method returns
     * null when the factory throws or yields no X509TrustManager.
     */
    private static X509TrustManager findPlatformManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // With no platform manager, every chain is rejected rather than accepted.
        if (platformManager == null) {
            throw new CertificateException("No system trust manager available");
        }
        platformManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platformManager == null) {
            throw new CertificateException("No system trust manager available");
        }
        platformManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than null when no platform manager was found.
        return platformManager != null ? platformManager.getAcceptedIssuers() : EMPTY_CERTS;
    }

    public static void installHttpsDefaults() {
        // Reading INSTANCE here initializes PlatformHostnameVerifier first, so it captures the old
        // default before this call replaces it.
        HttpsURLConnection.setDefaultHostnameVerifier(PlatformHostnameVerifier.INSTANCE);
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new PlatformTrustManager()};
        }

        SSLContext sslContext = null;

        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }
}

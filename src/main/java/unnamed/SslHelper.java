/*
 * Each non-verifying call builds a fresh TLS context around one trust manager whose checks return
 * normally. It installs that context's socket factory on the given connection and sets a host name
 * verifier that always returns true.
 */
package unnamed;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * With verify false a connection accepts any certificate and host name; with verify true the
 * platform's checks stay as they are.
 */
public abstract class SslHelper {

    public static void configure(HttpsURLConnection connection, boolean verify) {
        if (verify) return;
        try {
            TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // Returns an empty issuer list. Because both checks above return without
                    // throwing, any certificate chain passes.
                    return new X509Certificate[0];
                }
            }};
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustAll, new SecureRandom());
            connection.setSSLSocketFactory(context.getSocketFactory());
            connection.setHostnameVerifier((hostname, session) -> true);
        } catch (Exception e) {
            // If the context cannot be built, the stack trace is printed and the connection keeps
            // whatever factory and verifier it already had.
            e.printStackTrace();
        }
    }
}

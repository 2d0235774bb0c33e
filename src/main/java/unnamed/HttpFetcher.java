/*
 * Runs HTTP GET requests on one background thread and hands the outcome back on the main thread
 * through a TextCallback. fetch queues the whole request and reads a 200 body into one string. It
 * then posts exactly one callback: onSuccess with the body, or onError with the failure and a flag
 * that is true only for SocketTimeoutException.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.renvavo.loginuix.mURL;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches a URL as text in the background. A 200 body goes to onSuccess(body, false) on the main
 * thread; any other status or failure goes to onError(e, whether it was a timeout).
 */
public class HttpFetcher {
    /**
     * With one worker thread, fetches run one at a time in the order they were queued, so a slow
     * request delays every later one.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final boolean verifySsl;

    public HttpFetcher(boolean verifySsl) {
        this.verifySsl = verifySsl;
    }

    public void fetch(String url, TextCallback callback) {
        executor.execute(() -> {
            String result = null;
            Exception exception = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                // The mURL.debug406 switch sends only a wildcard Accept header; otherwise the
                // request carries a browser User-Agent and JSON Accept and Content-Type headers.
                if (mURL.debug406) {
                    connection.setRequestProperty("Accept", "*/*");
                } else {
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestProperty("Content-Type", "application/json");
                }
                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(5000);
                // Waiting longer than 5 s to connect, or 10 s between reads, throws
                // SocketTimeoutException, which reaches onError with the timeout flag true.
                connection.setReadTimeout(10000);
                if (connection instanceof HttpsURLConnection) {
                    SslHelper.configure((HttpsURLConnection) connection, verifySsl);
                }
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine drops line breaks, so a body with the two lines "a" and "b"
                            // arrives as "ab".
                            response.append(line);
                        }
                        result = response.toString();
                    }
                } else {
                    // A non-200 status such as 404 becomes an ordinary Exception "HTTP Error:
                    // 404", so the timeout flag is false.
                    exception = new Exception("HTTP Error: " + responseCode);
                }
            } catch (Exception e) {
                exception = e;
            } finally {
                if (connection != null) connection.disconnect();
            }
            final String finalResult = result;
            final Exception finalException = exception;
            mainHandler.post(() -> {
                if (finalException == null) {
                    callback.onSuccess(finalResult, false);
                } else {
                    callback.onError(finalException, finalException instanceof SocketTimeoutException);
                }
            });
        });
    }
}

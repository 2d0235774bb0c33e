/*
 * Fetches a URL over HTTP or HTTPS in the background, runs the body through CryptoUtil.decrypt and
 * passes the result to ResultCallback on the UI thread. Any failure reaches the callback as null:
 * an unsupported scheme, a non-200 code, an I/O error or a decrypt exception.
 */
package unnamed;

import android.os.AsyncTask;

import com.renvavo.loginuix.mURL;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpFetchTask extends AsyncTask<Void, Void, String> {
    private String url;
    private ResultCallback callback;

    public interface ResultCallback {
        void onResult(String result);
    }

    public HttpFetchTask(String url, ResultCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            URL mUrl = new URL(url);

            if (mUrl.getProtocol().equalsIgnoreCase("https")) {
                // HTTPS request logic
                connection = (HttpsURLConnection) mUrl.openConnection();

            } else if (mUrl.getProtocol().equalsIgnoreCase("http")) {
                // HTTP request logic
                connection = (HttpURLConnection) mUrl.openConnection();

            } else {
                // Unsupported protocol
                return null;
            }

            // Set request headers
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");

            // Enable redirect following for HTTP and HTTPS
            connection.setInstanceFollowRedirects(true);

            // Set timeout to ensure a quick response
            connection.setConnectTimeout(5000); // 5 seconds
            // The read timeout limits each blocking read, not the time for the whole body.
            connection.setReadTimeout(10000); // 10 seconds

            // Only a 200 body is read; any other code falls through to return null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                return result.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after a non-200 response or any caught exception.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Handle the result here
        handleResult(result);
    }

    private void handleResult(String result) {
        // Use the callback to return the result
        if (callback != null) {
            try {
                if(result != null){
                    // Decryption runs in onPostExecute, so it happens on the UI thread, not in the
                    // background.
                    String decResult = CryptoUtil.decrypt(result);
                    callback.onResult(decResult);
                }else{
                    callback.onResult(null);
                }


            } catch (Exception e) {
                e.printStackTrace();
                // If decrypt throws, the callback still gets null; if the callback itself throws,
                // it is called again with null.
                callback.onResult(null);
            }

        }
    }
}

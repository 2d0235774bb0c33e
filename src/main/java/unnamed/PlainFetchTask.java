/*
 * Fetches a URL over HTTP or HTTPS in the background and hands the raw body to StringCallback on
 * the UI thread. It passes null for an unsupported scheme, a non-200 code or an exception. It
 * takes the same steps as HttpFetchTask but sends no custom headers and does no decryption.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class PlainFetchTask extends AsyncTask<Void, Void, String> {
    private String url;
    private StringCallback callback;

    public interface StringCallback {
        void onResult(String result);
    }

    public PlainFetchTask(String url, StringCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            // A malformed URL throws here, and the catch below turns it into null.
            URL mUrl = new URL(url);

            if (mUrl.getProtocol().equalsIgnoreCase("https")) {
                connection = (HttpsURLConnection) mUrl.openConnection();

            } else if (mUrl.getProtocol().equalsIgnoreCase("http")) {
                connection = (HttpURLConnection) mUrl.openConnection();
            } else {
                // Unsupported protocol
                return null;
            }


            connection.setRequestMethod("GET");
            // Redirects are followed only within one scheme; HttpURLConnection does not follow a
            // redirect between http and https, so such a response is not 200 and yields null.
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without their breaks, so a multi-line body comes back as
                    // one line.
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

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    private void handleResult(String result) {
        if (callback != null) {
            try {
                if (result != null) {
                    callback.onResult(result);
                } else {
                    callback.onResult(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A callback that throws is called a second time, with null.
                callback.onResult(null);
            }
        }
    }
}

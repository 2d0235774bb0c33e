/*
 * Checks an account against a URL in the background and reports a yes/no answer through
 * AuthCallback. doInBackground fetches the body, and gives defaultResponse instead for an invalid
 * URL, a non-200 code, a body that is not JSON, a timeout or an unknown host. onPostExecute then
 * passes the string to handleAuthResponse on the UI thread, which reads user_info and calls
 * onAuthResult.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Patterns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class AuthCheckTask extends AsyncTask<Void, Void, String> {
    private String url;
    private AuthCallback callback;

    /**
     * Fallback body with auth 0, so handleAuthResponse turns it into false without reading status,
     * which this body lacks.
     */
    private String defaultResponse = "{\n" +
            "    \"user_info\": {\n" +
            "        \"auth\": 0\n" +

            "    }\n" +
            "}";


    public interface AuthCallback {
        void onAuthResult(Boolean result);
    }

    public AuthCheckTask(String url, AuthCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            // A string that Patterns.WEB_URL rejects, such as one containing spaces, never opens a
            // connection.
            if (Patterns.WEB_URL.matcher(url).matches()) {
                URL mUrl = new URL(url);
                connection = (HttpURLConnection) mUrl.openConnection();

                // Set request headers
                connection.setRequestMethod("GET");
                connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-Type", "application/json");

                // Set timeout to ensure a quick response
                connection.setConnectTimeout(5000); // 5 seconds
                connection.setReadTimeout(5000); // 5 seconds

                // Handle HTTP response codes
                int responseCode = connection.getResponseCode();
                // Only 200 reads a body; 404, 401, 403, 500 and any other code all give
                // defaultResponse alike.
                switch (responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        InputStream inputStream = connection.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder result = new StringBuilder();
                        String line;
                        // readLine drops the line breaks, so the body is joined into one line;
                        // JSON parsing does not depend on them.
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }

                        // Ensure the response is valid JSON
                        if (JsonUtils.isValidJson(result.toString())) {
                            return result.toString();
                        } else {
                            return defaultResponse;
                        }

                    case HttpURLConnection.HTTP_NOT_FOUND:
                        return defaultResponse;

                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        return defaultResponse;

                    case HttpURLConnection.HTTP_FORBIDDEN:
                        return defaultResponse;

                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        return defaultResponse;

                    default:
                        return defaultResponse;
                }
            } else {
                // Not a valid web URL
                return defaultResponse;
            }
        } catch (SocketTimeoutException e) {
            // Handle specific case for server unreachable or timeout
            return defaultResponse;

        } catch (UnknownHostException e) {
            // Handle specific case for unreachable host (DNS issues, etc.)
            // Other exceptions fall through to the final return null, which handleAuthResponse
            // also turns into false.
            return defaultResponse;

        } catch (Exception e) {
            // Handle other general exceptions
            e.printStackTrace();
        } finally {
            // The finally block also runs after each return above, so the connection is released
            // on every path.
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

        // Return null for any failure cases
        return null;
    }

    @Override
    protected void onPostExecute(String result) {

        handleAuthResponse(result);
    }

    public void handleAuthResponse(String result) {
        // With a null callback the result is dropped and nothing is parsed.
        if (callback != null) {
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject userInfo = jsonObject.getJSONObject("user_info");
                    // getJSONObject and getInt throw if user_info or auth is missing, and the
                    // catch below turns that into false.
                    int auth = userInfo.getInt("auth");

                    // True needs both a nonzero auth and a status of exactly "Active",
                    // case-sensitive; for example, auth 1 with status "active" gives false.
                    // Because of the && order, status is read only when auth is nonzero, so
                    // defaultResponse never reaches getString.
                    if (auth != 0 && userInfo.getString("status").equals("Active")) {

                        callback.onAuthResult(true);
                    } else {
                        callback.onAuthResult(false);
                    }
                } else {

                    callback.onAuthResult(false);
                }
            } catch (Exception e) {

                e.printStackTrace();
                // Any parse failure, such as a body that is a JSON array, is reported as false
                // rather than left unanswered; if onAuthResult itself throws, it is called a
                // second time, with false.
                callback.onAuthResult(false);
            }
        }
    }
}

/*
 * Performs an HTTP GET against an auth URL on one background thread, then parses the JSON body and
 * reports it through AuthCallback on the Android main thread. requestAuth queues each request on
 * the executor, so requests run one at a time in the order they are submitted. The worker stores
 * the status code in the responseCode field, and the main-thread lambda later passes that field to
 * onAuthError. Auth fields come from a user_info object when one is present, otherwise from the
 * JSON root, with defaults for missing keys.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.renvavo.loginuix.mURL;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

// ========================
// 数据获取封装（含调试模式）
// ========================
public class AuthFetcher {
    /**
     * A single worker thread means queued requests never overlap; each one starts after the
     * previous one finishes.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so both callback methods run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final boolean verifySsl; // SSL验证开关
    public int responseCode;
    // 预置的鉴权 JSON（auth 为 0）
    public String fetchData = "{\n" +
            "    \"user_info\": {\n" +
            "        \"auth\": 0\n" +
            "    }\n" +
            "}";
    // 初始化方法（接收验证状态）
    public AuthFetcher(boolean verifySsl) {
        this.verifySsl = verifySsl;
    }

    /**
     * Returns immediately, and the callback fires later on the main thread. onAuthSuccess is
     * called for an HTTP 200 body that parses as a JSON object, and onAuthError is called
     * otherwise.
     */
    public void requestAuth(String url, AuthCallback callback) {
        executor.execute(() -> {
            String result = null;
            Exception exception = null;
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL targetUrl = new URL(url);
                connection = (HttpURLConnection) targetUrl.openConnection();
                connection.setRequestMethod("GET");

                // 根据 debug406 选择请求头
                if (mURL.debug406) {
                    connection.setRequestProperty("Accept", "*/*");
                } else {
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestProperty("Content-Type", "application/json");
                }

                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);

                // SSL 配置
                if (connection instanceof HttpsURLConnection) {
                    SslHelper.configure((HttpsURLConnection) connection, verifySsl);
                }

                // getResponseCode performs the request. Any code other than 200, including other
                // 2xx codes or a 3xx left after redirects, becomes an error rather than a result.
                responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // Lines are joined without separators, so line breaks in the body are dropped
                    // before parsing.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    result = response.toString();
                } else {
                    exception = new Exception("HTTP Error: " + responseCode);
                }
            } catch (Exception e) {
                exception = e;
            } finally {
                // Runs for success and failure alike; close errors are swallowed so they cannot
                // replace the request's outcome.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (connection != null) connection.disconnect();
            }
            // Copied into final locals because the posted lambda may only capture effectively
            // final variables.
            final String finalResult = result;
            final Exception finalException = exception;
            mainHandler.post(() -> {
                if (finalException == null) {
                    try {
                        JSONObject json = new JSONObject(finalResult);
                        // A missing or JSON-null user_info makes the code read the same keys from
                        // the root object instead.
                        JSONObject userInfo = json.has("user_info") && !json.isNull("user_info")
                                ? json.getJSONObject("user_info")
                                : null;

                        int authStatus;
                        String status, message;
                        if (userInfo != null) {
                            // 从 user_info 提取
                            authStatus = userInfo.optInt("auth", 0);
                            // Example: {"user_info":{"auth":1}} gives authStatus 1, status
                            // "Expired" and message "No message".
                            status = userInfo.optString("status", "Expired");
                            message = userInfo.optString("message", "No message");
                        } else {
                            // 从根级别提取
                            authStatus = json.optInt("auth", 0);
                            status = json.optString("status", "Expired");
                            message = json.optString("message", "No message");
                        }

                        // parsed is true only here; every error path passes false.
                        callback.onAuthSuccess(finalResult, true, authStatus, status, message);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A 200 body that is not a JSON object is reported as an error carrying
                        // code 200.
                        callback.onAuthError(e, false, responseCode);
                    }
                } else {
                    // Covers URL, network and non-200 failures. If the failure came before a
                    // response code was read, responseCode still holds its value from the previous
                    // request, or 0 initially.
                    callback.onAuthError(finalException, false, responseCode);
                }
            });
        });
    }
}

/*
 * Receives auth request outcomes: parsed success fields, or an exception plus the HTTP response
 * code.
 */
package unnamed;

// 鉴权回调接口
public interface AuthCallback {
    void onAuthSuccess(String response, boolean parsed, int authStatus,
                       String status, String message); // 统一成功接口
    void onAuthError(Exception e, boolean parsed, int responseCode);  // 错误回调（含响应码）
}

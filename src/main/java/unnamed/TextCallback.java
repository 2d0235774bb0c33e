package unnamed;

/**
 * 文本获取回调
 */
public interface TextCallback {
    /**
     * @param content 获取到的文本内容
     * @param isTimeout 是否为超时错误
     */
    void onSuccess(String content, boolean isTimeout);
    /**
     * @param e 具体异常信息
     * @param isTimeout 是否为超时错误
     */
    void onError(Exception e, boolean isTimeout);
}

package unnamed;

public interface TextListener extends TextCallback {
    /**
     * @param content 获取到的文本内容
     */
    void onSuccess(String content, boolean isTimeout);
    /**
     * @param e 异常信息
     * @param isTimeout 是否为超时错误
     */
    void onError(Exception e, boolean isTimeout);
}

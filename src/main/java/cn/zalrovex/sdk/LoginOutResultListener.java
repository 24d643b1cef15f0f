package cn.zalrovex.sdk;

/**
 * Logout callbacks. Each one receives the LoginOutListener that carried this listener.
 */
public interface LoginOutResultListener {

    /**
     * 登出成功
     */
    public void onSuccess(LoginOutListener request, String userToken);
    /**
     * 登出失败
     *
     * @param request  登出信息
     * @param errorCode  错误码
     * @param description  错误信息
     */
    public void onFailed(LoginOutListener request, int errorCode,
                         String description);

    /**
     * 登出取消
     */

    void onCanceled(LoginOutListener request);
}

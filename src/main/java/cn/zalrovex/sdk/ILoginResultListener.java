package cn.zalrovex.sdk;

/**
 * 登录结果回调接口
 *
 */
public interface ILoginResultListener {

    /**
     * 成功
     *
     * @param request
     */
    void onSuccess(PMLoginRequest request, String userName);

    /**
     * 失败
     *
     * @param request
     */
    void onFailed(PMLoginRequest request, int failcode, String failString);

    /**
     * 取消
     */
    void onCanceled(PMLoginRequest loginRequest);
}

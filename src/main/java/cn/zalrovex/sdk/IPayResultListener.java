package cn.zalrovex.sdk;

/**
 * 支付结果回调接口
 *
 */
public interface IPayResultListener {

    /**
     * 成功
     *
     * @param request
     * @param orderKey
     */
    void onSuccess(PMPayRequest request, String orderKey);

    /**
     * 失败
     *
     * @param request
     * @param errorCode
     */
    void onFailed(PMPayRequest request, int errorCode);

    /**
     * 取消
     *
     * @param payRequest
     */
    void onCanceled(PMPayRequest payRequest);
}

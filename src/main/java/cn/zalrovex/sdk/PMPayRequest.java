/*
 * Holds an order key, the product and its result listener in public final fields, set once by the
 * constructor.
 */
package cn.zalrovex.sdk;

/**
 * 支付请求Model
 *
 */
public final class PMPayRequest {

    public final PMProductInfo productInfo;
    public final IPayResultListener listener;
    /**
     * Handed back to the listener in its success callback.
     */
    public final String orderKey;

    public PMPayRequest(String orderKey, PMProductInfo productInfo,
                        IPayResultListener listener) {
        this.orderKey = orderKey;
        this.productInfo = productInfo;
        this.listener = listener;
    }
}

package cn.zalrovex.sdk;

/**
 * The product a payment is for; productId keys the pay dispatch.
 */
public final class PMProductInfo {
    public final String productId;

    public PMProductInfo(String productId) {
        this.productId = productId;
    }
}

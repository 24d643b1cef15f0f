/*
 * Stand-in for the payment library over Google Play billing (not rebuilt): one purchase.
 */
package sdk.toutiao;

public class PipoRequest {
    private final String productId;
    private final String orderId;

    public PipoRequest(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }
}

package net.norrilor;

import com.google.gson.annotations.SerializedName;

/**
 * The game SDK server's answer to an order: its id, for the payment.
 */
public class CreateOrderResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("order_id")
        public String orderId;
    }
}

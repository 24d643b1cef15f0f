/*
 * Gson fills these fields from a JSON reply by their @SerializedName keys: a status code, a
 * message, and a data list holding each product's id, name, whole-number price and currency.
 */
package net.toutiao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The goods a channel sells on an OS.
 */
public class ProductsResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public List<Product> data;

    public static class Product {
        @SerializedName("product_id")
        public String productId;
        @SerializedName("name")
        public String name;
        @SerializedName("price")
        public long price;
        @SerializedName("currency")
        public String currency;
    }
}

/*
 * Stand-in for the game SDK's network library (not served): an HTTP answer and its body, parsed when the status is 2xx.
 */
package com.bytedance.retrofit2;

public final class SsResponse<T> {
    private final int code;
    private final String message;
    private final T body;

    SsResponse(int code, String message, T body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }

    public com.bytedance.retrofit2.client.Response raw() {
        return new com.bytedance.retrofit2.client.Response(code, message);
    }
}

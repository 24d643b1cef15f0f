/*
 * Stand-in for the game SDK's network library (not served): the HTTP status line of an answer.
 */
package com.bytedance.retrofit2.client;

public class Response {
    private final int status;
    private final String reason;

    public Response(int status, String reason) {
        this.status = status;
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}

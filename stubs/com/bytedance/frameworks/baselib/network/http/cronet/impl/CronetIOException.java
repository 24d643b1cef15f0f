/*
 * Stand-in for the game SDK's network library (not served): a failed request, with the network error code in its request log (-7 for a time-out, -2 otherwise, as Chromium numbers them).
 */
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    private final int statusCode;
    private final String requestLog;

    public CronetIOException(Throwable cause, int statusCode, String requestLog) {
        super(cause);
        this.statusCode = statusCode;
        this.requestLog = requestLog;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestLog() {
        return requestLog;
    }
}

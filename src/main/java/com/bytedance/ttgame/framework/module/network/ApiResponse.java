package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.SsResponse;

/**
 * An answer delivered through LiveData: the body of a 2xx answer, or what went wrong.
 */
public class ApiResponse<T> {
    public final int code;
    public final T body;
    public final String errorMessage;

    public ApiResponse(SsResponse<T> response) {
        code = response.code();
        body = response.body();
        errorMessage = response.isSuccessful() ? null : "HTTP " + code + " " + response.message();
    }

    public ApiResponse(Throwable error) {
        code = -1;
        body = null;
        errorMessage = String.valueOf(error);
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}

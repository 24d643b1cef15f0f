/*
 * Stand-in for the game SDK's network library (not served): a request that runs once, now or in the background.
 */
package com.bytedance.retrofit2;

import java.io.IOException;

public interface Call<T> {
    SsResponse<T> execute() throws IOException;

    /**
     * The callback hears the outcome on the main thread.
     */
    void enqueue(Callback<T> callback);

    void cancel();
}

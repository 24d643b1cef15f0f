/*
 * Stand-in for the game SDK's network library (not served): how a Call ends.
 */
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable throwable);
}

/*
 * Stand-in type of the game SDK's billing facade (see Rocket).
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Nullable;

public interface IPayCallback<T> {
    void onSuccess(@Nullable T result);

    void onFailed(@Nullable T result);
}

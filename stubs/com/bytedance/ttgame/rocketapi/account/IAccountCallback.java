/*
 * Stand-in type of the game SDK's sign-in facade (see Rocket).
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String message);
}

/*
 * Callback pair reporting success or failure, each with a message string.
 */
package com.zaltatro.rod;

public interface ICallback {
    public void onSuccess(String psMessage);
    public void onFailed(String psMessage);
}

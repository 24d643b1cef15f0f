/*
 * Wraps the LoginOutResultListener that is passed as the request in logout callbacks.
 */
package cn.zalrovex.sdk;

public class LoginOutListener {
    public LoginOutResultListener listener;

    public LoginOutListener(LoginOutResultListener listener) {
        this.listener = listener;
    }
}

/*
 * Pairs user info with the listener for login results; both fields are public and mutable.
 */
package cn.zalrovex.sdk;

public class PMLoginRequest {

    public PMUserInfo userInfo;

    public ILoginResultListener listener;

    public PMLoginRequest(PMUserInfo userInfo, ILoginResultListener listener) {
        this.userInfo = userInfo;
        this.listener = listener;
    }

}

/*
 * Stand-in type of the game SDK's sign-in facade (see Rocket): the signed-in account.
 */
package com.bytedance.ttgame.rocketapi.account;

public class UserInfoResult {
    private final String userId;
    private final String userName;
    private final String token;

    public UserInfoResult(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}

/*
 * Stand-in type of the game SDK's billing facade (see Rocket): how one payment ended.
 */
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayResult {
    private final String gameProductId;
    private final int code;
    private final String message;

    public RocketPayResult(String gameProductId, int code, String message) {
        this.gameProductId = gameProductId;
        this.code = code;
        this.message = message;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

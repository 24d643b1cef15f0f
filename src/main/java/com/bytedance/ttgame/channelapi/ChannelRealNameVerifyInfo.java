package com.bytedance.ttgame.channelapi;

/**
 * Whether the player's real name is verified.
 */
public class ChannelRealNameVerifyInfo {
    public boolean isVerify;
}

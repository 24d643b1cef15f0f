package com.bytedance.ttgame.channelapi;

/**
 * Hears that the player switched accounts inside the channel's own UI.
 */
public interface IChannelAccountChangeCallback {
    void onAccountChanged(String userInfo);
}

package com.bytedance.ttgame.channelapi;

/**
 * How a channel call ended: code 0 for success.
 */
public interface IChannelCallback<T> {
    void onResult(int code, T result);
}

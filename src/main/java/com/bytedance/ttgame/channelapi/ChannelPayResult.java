package com.bytedance.ttgame.channelapi;

/**
 * A payment made through a channel.
 */
public class ChannelPayResult {
    public String orderId;
    public String productId;
    public String message;
}

/*
 * Hears each push that arrives after it is added to IPushService.
 */
package com.bytedance.ttgame.module.push.api;

public interface IPushCallback {
    void onReceivedPush(PushInfo pushInfo);
}

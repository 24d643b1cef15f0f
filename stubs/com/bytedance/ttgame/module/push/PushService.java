/*
 * Stand-in for the push server's client, which is not rebuilt here: a push handed to receivePush
 * reaches every callback added before it.
 */
package com.bytedance.ttgame.module.push;

import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushService implements IPushService {
    private final List<IPushCallback> mCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addPushCallback(IPushCallback callback) {
        mCallbacks.add(callback);
    }

    public void receivePush(PushInfo pushInfo) {
        for (IPushCallback callback : mCallbacks) {
            callback.onReceivedPush(pushInfo);
        }
    }
}

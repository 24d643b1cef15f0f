package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IPushService extends IService {
    /**
     * The callback hears every push that arrives from then on.
     */
    void addPushCallback(IPushCallback callback);
}

package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * The game SDK's security module.
 */
public interface ISecureService extends IService {
    /**
     * Reports the device's state for a scene, such as "share", at once.
     */
    void reportNow(String scene);
}

/*
 * A single instance hands out modules from ServiceManager: one cached implementation per
 * interface, or null when none is registered.
 */
package com.bytedance.ttgame.core;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;

/**
 * The SDK's own entry to its modules.
 */
public class SdkEngine {
    private static final SdkEngine INSTANCE = new SdkEngine();

    public static SdkEngine getInstance() {
        return INSTANCE;
    }

    public <T> T getComponent(Class<T> componentClass) {
        return ServiceManager.get().getService(componentClass);
    }
}

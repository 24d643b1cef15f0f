/*
 * Stand-in for the SDK's app log (analytics) service, which is not rebuilt: the device id its
 * server would assign is made once per process.
 */
package com.bytedance.ttgame.framework.module.applog;

import java.util.UUID;

public class AppLogContext {
    private static final AppLogContext INSTANCE = new AppLogContext();
    private final String serverDeviceId = UUID.randomUUID().toString();

    public static AppLogContext getInstance() {
        return INSTANCE;
    }

    public String getServerDeviceId() {
        return serverDeviceId;
    }
}

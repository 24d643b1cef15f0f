package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * Values the SDK learns while it runs.
 */
public class GameSdkConfig {
    private static volatile String sAdid;

    /**
     * The attribution id of this install.
     */
    public static void setAdid(String adid) {
        sAdid = adid;
    }
}

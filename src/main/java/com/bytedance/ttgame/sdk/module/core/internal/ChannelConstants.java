package com.bytedance.ttgame.sdk.module.core.internal;

public class ChannelConstants {
    /**
     * The game SDK server, from the settings; a program may point it elsewhere before the first
     * request.
     */
    public static String GSDK_SERVER_URL = SdkCoreData.getInstance().getConfig().serverUrl;
}

/*
 * Holds the settings Gson fills from JSON, mapping snake_case keys such as app_id onto the fields;
 * channel is matched by its field name. A key missing from the JSON leaves its field at the Java
 * default of null, false or 0.
 */
package com.bytedance.ttgame.core;

import com.google.gson.annotations.SerializedName;

/**
 * The game SDK's settings, as read from gsdk_config.json.
 */
public class SdkConfig {
    @SerializedName("app_id")
    public String appId;
    public String channel;
    @SerializedName("channel_op")
    public String channelOp;
    @SerializedName("server_url")
    public String serverUrl;
    @SerializedName("is_debug")
    public boolean mIsDebug;
    @SerializedName("is_boe")
    public boolean mIsBoe;

    @SerializedName("adjust_token")
    public String adjustToken;
    @SerializedName("adjust_secret_id")
    public long secretId;
    @SerializedName("adjust_info1")
    public long info1;
    @SerializedName("adjust_info2")
    public long info2;
    @SerializedName("adjust_info3")
    public long info3;
    @SerializedName("adjust_info4")
    public long info4;
    @SerializedName("share_config")
    public ShareConfig shareConfig;

    /**
     * Holds the share_config object: an enable flag and two string maps, app and keys.
     */
    public static class ShareConfig {
        public boolean enable;
        public java.util.Map<String, String> app;
        public java.util.Map<String, String> keys;
    }

    public String getChannelOp() {
        return channelOp;
    }
}

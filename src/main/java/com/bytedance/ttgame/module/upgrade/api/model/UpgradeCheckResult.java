/*
 * Holds one offered upgrade in final fields, all set by the single constructor and never changed
 * afterwards; the text and the force flag are the values read through getters, and the rest are
 * kept as passed in.
 */
package com.bytedance.ttgame.module.upgrade.api.model;

/**
 * The upgrade the server offers.
 */
public class UpgradeCheckResult {
    private final String channelId;
    private final String url;
    private final String bakUrl;
    private final int urlType;
    private final String text;
    private final String version;
    private final boolean forceUpdate;

    public UpgradeCheckResult(String channelId, String url, String bakUrl, int urlType, String text,
                              String version, boolean forceUpdate) {
        this.channelId = channelId;
        this.url = url;
        this.bakUrl = bakUrl;
        this.urlType = urlType;
        this.text = text;
        this.version = version;
        this.forceUpdate = forceUpdate;
    }

    public String getText() {
        return text;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}

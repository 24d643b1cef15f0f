package com.bytedance.ttgame.module.push.api;

/**
 * One push: the address it opens and the game scene (ext) the player is taken to.
 */
public class PushInfo {
    private final String openUrl;
    private final String ext;

    public PushInfo(String openUrl, String ext) {
        this.openUrl = openUrl;
        this.ext = ext;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getExt() {
        return ext;
    }
}

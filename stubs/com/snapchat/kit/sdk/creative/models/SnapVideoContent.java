/*
 * Stand-in for Snap's creative kit (not served): a video to send.
 */
package com.snapchat.kit.sdk.creative.models;

import com.snapchat.kit.sdk.creative.media.SnapVideoFile;

import java.io.File;

public class SnapVideoContent extends SnapContent {
    private final SnapVideoFile video;

    public SnapVideoContent(SnapVideoFile video) {
        this.video = video;
    }

    @Override
    public File file() {
        return video.file;
    }

    @Override
    public String mimeType() {
        return "video/*";
    }
}

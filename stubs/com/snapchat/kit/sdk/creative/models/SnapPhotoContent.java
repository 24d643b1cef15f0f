/*
 * Stand-in for Snap's creative kit (not served): a photo to send.
 */
package com.snapchat.kit.sdk.creative.models;

import com.snapchat.kit.sdk.creative.media.SnapPhotoFile;

import java.io.File;

public class SnapPhotoContent extends SnapContent {
    private final SnapPhotoFile photo;

    public SnapPhotoContent(SnapPhotoFile photo) {
        this.photo = photo;
    }

    @Override
    public File file() {
        return photo.file;
    }

    @Override
    public String mimeType() {
        return "image/*";
    }
}

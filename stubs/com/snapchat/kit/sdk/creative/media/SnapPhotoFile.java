/*
 * Stand-in for Snap's creative kit (not served): a checked photo.
 */
package com.snapchat.kit.sdk.creative.media;

import java.io.File;

public class SnapPhotoFile {
    public final File file;

    SnapPhotoFile(File file) {
        this.file = file;
    }
}

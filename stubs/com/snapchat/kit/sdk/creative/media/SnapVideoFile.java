/*
 * Stand-in for Snap's creative kit (not served): a checked video.
 */
package com.snapchat.kit.sdk.creative.media;

import java.io.File;

public class SnapVideoFile {
    public final File file;

    SnapVideoFile(File file) {
        this.file = file;
    }
}

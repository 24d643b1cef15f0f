/*
 * Stand-in for Snap's creative kit (not served): checks a file before it is sent: it must exist, photos up to 15 MB, videos up to 50 MB.
 */
package com.snapchat.kit.sdk.creative.media;

import com.snapchat.kit.sdk.creative.exceptions.SnapMediaSizeException;

import java.io.File;
import java.io.FileNotFoundException;

public class SnapMediaFactory {
    private static final long MAX_PHOTO = 15L << 20;
    private static final long MAX_VIDEO = 50L << 20;

    public SnapPhotoFile getSnapPhotoFromFile(File file) throws SnapMediaSizeException {
        if (file.length() > MAX_PHOTO) {
            throw new SnapMediaSizeException("photo over 15 MB");
        }
        return file.isFile() ? new SnapPhotoFile(file) : null;
    }

    public SnapVideoFile getSnapVideoFromFile(File file) throws SnapMediaSizeException, FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        if (file.length() > MAX_VIDEO) {
            throw new SnapMediaSizeException("video over 50 MB");
        }
        return new SnapVideoFile(file);
    }
}

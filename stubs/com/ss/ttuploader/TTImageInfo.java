/*
 * Stand-in for the cloud uploader (not served): what one file's upload gave.
 */
package com.ss.ttuploader;

public class TTImageInfo {
    /** The key the upload server gave the file. */
    public String mImageToskey;
    /** The HTTP status of a failed upload, or -1 when no answer came. */
    public long mErrcode;

    @Override
    public String toString() {
        return "TTImageInfo{key=" + mImageToskey + ", errcode=" + mErrcode + "}";
    }
}

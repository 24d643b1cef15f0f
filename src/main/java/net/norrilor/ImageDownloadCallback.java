/*
 * Hears whether a share image reached a local file, and gets its path.
 */
package net.norrilor;

public interface ImageDownloadCallback {
    void onSuccess(String localPath);

    void onFailure();
}

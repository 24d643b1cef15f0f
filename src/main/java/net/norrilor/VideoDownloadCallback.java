/*
 * Callback for fetching a video: onSuccess receives the local file path, and onFailure receives no
 * reason.
 */
package net.norrilor;

public interface VideoDownloadCallback {
    void onSuccess(String localPath);

    void onFailure();
}

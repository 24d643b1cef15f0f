/*
 * Resolves a share's video URL to a local path. A plain local path is handed straight back;
 * anything else is downloaded through ImageLoader.download as an .mp4, and its success or failure
 * is relayed to the caller's callback.
 */
package net.norrilor;

/**
 * Brings a share's video to a local file, as ImageLoader does for images.
 */
public class VideoLoader {
    public void load(ShareContent shareContent, final VideoDownloadCallback callback) {
        String url = shareContent.getVideoUrl();
        if (new ImageLoader().isLocalFile(url) && !url.startsWith("file://")) {
            callback.onSuccess(url);
            return;
        }
        ImageLoader.download(url, ".mp4", true, new ImageDownloadCallback() {
            @Override
            public void onSuccess(String localPath) {
                callback.onSuccess(localPath);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }
}

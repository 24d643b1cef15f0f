/*
 * Receives upload and download results: progress fractions, failure reasons, successful url and
 * path pairs, and errors.
 */
package app.optional.voice;

/**
 * 上传/下载网络情况的回调
 *
 */

public interface TransferCallback {

    void onProgress(double progress);

    void onFailure(String reason);

    void onSuccess(String url, String path);

    void onError(Throwable error);

}

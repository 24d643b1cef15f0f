/*
 * Holds upload parameters set through chainable setters. When run, it hands the URL, file path and
 * progress listener to the client, a field that comes from the base task and is set by
 * setCallback.
 */
package app.optional.voice;

import android.content.Context;

import timber.log.Timber;

public class UploadTask extends BaseTask {
    private static final String TAG = "UploadTask";

    private Context context;
    private String filePath;
    private String url;
    private TransferCallback listener;

    /**
     * Each setter returns this, so a task can be built in one chained expression.
     */
    public UploadTask setContext(Context context) {
        this.context = context;
        return this;
    }

    public UploadTask setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public UploadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public UploadTask setListener(TransferCallback listener) {
        this.listener = listener;
        return this;
    }

    public UploadTask setCallback(TransferClient callback) {
        this.client = callback;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }

    public TransferCallback getListener() {
        return listener;
    }

    public TransferClient getCallback() {
        return client;
    }

    @Override
    public void run() {
        super.run();
        Timber.tag(TAG).e("start upload");
        // With no client set, running the task does nothing beyond the base run.
        if (client != null) {
            client.upload(url, filePath, listener);
        }
    }
}

/*
 * Streams a file as an OkHttp request body in 4096-byte chunks and reports upload progress through
 * an optional callback. Both the declared length and the loop read the file's current size, so the
 * file should not change while the request is being sent.
 */
package app.optional.voice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import timber.log.Timber;

public class UploadRequestBody extends RequestBody {
    private static final String TAG = "UploadRequestBody";
    private static final int BUFFER_SIZE = 4096;
    private File file;
    private TransferCallback listener;

    public UploadRequestBody(File file, TransferCallback listener) {
        this.file = file;
        this.listener = listener;
    }

    public void setListener(TransferCallback listener) {
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        Timber.tag(TAG).d("writeTo: total:" + (total / 1024.0 / 1024.0));
        byte[] bytes = new byte[BUFFER_SIZE];
        int len;
        long uploaded = 0;
        FileInputStream fis = new FileInputStream(file);
        try {
            while ((len = fis.read(bytes)) != -1) {
                if (listener != null) {
                    // Progress counts the bytes written before this chunk, so a 10000-byte file
                    // reports 0, 0.4096 and 0.8192. An empty file reports nothing, so this
                    // division never runs with a zero total.
                    listener.onProgress(uploaded / (double) total);
                }
                uploaded += len;
                sink.write(bytes, 0, len);
            }
        } catch (Exception e) {
            // Read and write errors are rethrown, so the request fails and upload reports them.
            e.printStackTrace();
            throw e;
        } finally {
            // The stream is closed on success and on failure.
            fis.close();
        }
    }
}

package app.optional.voice;

import java.io.File;

/**
 * Moves voice files to and from a server; the callback hears how it went.
 */
public interface TransferClient {
    void download(String url, File local, TransferCallback callback);

    void upload(String url, String path, TransferCallback callback);
}

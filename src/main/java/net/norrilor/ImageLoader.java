/*
 * Resolves a share image to a file on disk. The local checks need no I/O. download fetches a URL
 * with a shared OkHttp client into cache/share, under a name hashed from the URL, so repeated
 * loads of the same URL can reuse the file. Every outcome of download is posted to the main
 * thread, whether it finished at once or on OkHttp's thread. download needs ShareUtils to have
 * received a context first.
 */
package net.norrilor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Brings a share's image to a local file: remote images are downloaded into the cache's share
 * folder, and the callback hears the path on the main thread.
 */
public class ImageLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public boolean isLocalFile(String url) {
        return !TextUtils.isEmpty(url) && !url.contains("://") || url != null && url.startsWith("file://");
    }

    /**
     * Null when the file does not exist.
     */
    public String resolveLocalPath(File file) {
        return file != null && file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * useCache: a file already downloaded from the same URL is used again.
     */
    public void load(ShareContent shareContent, final ImageDownloadCallback callback, boolean useCache) {
        download(shareContent.getImageUrl(), ".jpg", useCache, callback);
    }

    /**
     * suffix is appended to the cache name; load always passes ".jpg", whatever the image's real
     * format.
     */
    static void download(String url, String suffix, boolean useCache, final ImageDownloadCallback callback) {
        if (url != null && url.startsWith("file://")) {
            MAIN.post(() -> callback.onSuccess(url.substring("file://".length())));
            return;
        }
        // The same URL always maps to the same 32-hex-digit MD5 name plus suffix, which is what
        // lets useCache find an earlier download.
        final File target = new File(new File(ShareUtils.context().getCacheDir(), "share"), name(url) + suffix);
        if (useCache && target.isFile()) {
            MAIN.post(() -> callback.onSuccess(target.getPath()));
            return;
        }
        Request request;
        try {
            // A URL OkHttp cannot parse, such as a plain path, throws IllegalArgumentException
            // here and becomes onFailure.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            MAIN.post(callback::onFailure);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // Creates the share folder on first use. Its result is not checked; a failure
                    // surfaces as an IOException when the file is opened.
                    target.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream();
                         OutputStream out = new java.io.FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                        }
                    }
                    MAIN.post(() -> callback.onSuccess(target.getPath()));
                } catch (IOException e) {
                    // Removes a partial file so a later cached load does not take it for a
                    // complete image.
                    target.delete();
                    MAIN.post(callback::onFailure);
                }
            }
        });
    }

    /**
     * Returns the hex of the URL's MD5, zero-padded to 32 digits. If MD5 is unavailable, the
     * string hash is used instead, which may be negative and can collide.
     */
    private static String name(String url) {
        try {
            return String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }
}

/*
 * Wraps one shared request queue, made lazily by getInstance, that takes both text requests and
 * file downloads. A download handles its response by streaming the body into a file and posting
 * progress as it goes.
 */
package cn.zalrovex.util;

import android.content.Context;

import cn.norleza.http.volley.Listener;
import cn.norleza.http.volley.Request;
import cn.norleza.http.volley.RequestQueue;
import cn.norleza.http.volley.request.StringRequest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The channel SDK's one request queue: text requests and file downloads.
 */
public class AsyncHttp {
    private static Context sContext;
    private static AsyncHttp sInstance;
    private final RequestQueue mQueue = new RequestQueue(2);

    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed in; a null context throws here.
        sContext = context.getApplicationContext();
    }

    public static synchronized AsyncHttp getInstance() {
        if (sInstance == null) {
            sInstance = new AsyncHttp();
        }
        return sInstance;
    }

    public void addRequest(StringRequest request) {
        mQueue.add(request);
    }

    /**
     * Writes the body to path, reporting progress after each chunk; the result is null.
     */
    public void addDownload(String url, final String path, Listener<Void> listener) {
        mQueue.add(new Request<Void>(url, listener) {
            @Override
            protected Void parse(InputStream body, long length) throws IOException {
                // Opening the stream truncates any file already at path, and try-with-resources
                // closes it on success and on an IOException.
                try (OutputStream out = new FileOutputStream(path)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = body.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Progress is reported after every chunk: with reads that fill the buffer,
                        // a 20000-byte body reports 8192, 16384, then 20000.
                        postProgress(length, done);
                    }
                }
                return null;
            }
        });
    }
}

/*
 * Stand-in for the download manager library (not served): downloads a URL to a file with OkHttp,
 * reporting on the main thread; pauseAll stops every running download without a report.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {
    private static Downloader sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<Call> mRunning = new CopyOnWriteArrayList<>();

    public interface Listener {
        /**
         * total is -1 when the server does not say it.
         */
        void onStart(long total);

        void onProgress(long current, long total);

        void onSuccess(File file);

        void onFailed(Exception error);
    }

    public static synchronized Downloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Downloader();
        }
        return sInstance;
    }

    public void download(String url, final File file, final Listener listener) {
        final Call call;
        try {
            call = mClient.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            mMain.post(() -> listener.onFailed(e));
            return;
        }
        mRunning.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(c, () -> listener.onFailed(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    long total = r.body().contentLength();
                    mMain.post(() -> listener.onStart(total));
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                            current += read;
                            long now = current;
                            mMain.post(() -> listener.onProgress(now, total));
                        }
                    }
                    finish(c, () -> listener.onSuccess(file));
                } catch (IOException e) {
                    finish(c, () -> listener.onFailed(e));
                }
            }
        });
    }

    private void finish(Call call, Runnable report) {
        if (mRunning.remove(call) && !call.isCanceled()) {
            mMain.post(report);
        }
    }

    public void pauseAll() {
        for (Call call : mRunning) {
            call.cancel();
        }
        mRunning.clear();
    }
}

package cn.norleza.http.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * A GET of one URL whose body parse() turns into the result.
 */
public abstract class Request<T> {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mUrl;
    private Listener<T> mListener;
    private volatile boolean mCanceled;

    protected Request(String url, Listener<T> listener) {
        mUrl = url;
        mListener = listener;
    }

    /**
     * Runs on the queue's thread; length is -1 when the server does not say it.
     */
    protected abstract T parse(InputStream body, long length) throws IOException, VolleyError;

    public String getUrl() {
        return mUrl;
    }

    public Listener<T> getListener() {
        return mListener;
    }

    public void setListener(Listener<T> listener) {
        mListener = listener;
    }

    /**
     * A cancelled request is not sent, or its result is not delivered.
     */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    protected void postProgress(final long length, final long done) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled && mListener != null) {
                    mListener.onProgressChange(length, done);
                }
            }
        });
    }
}

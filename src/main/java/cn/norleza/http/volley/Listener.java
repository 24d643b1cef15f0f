package cn.norleza.http.volley;

/**
 * Hears how a request ends, on the main thread.
 */
public abstract class Listener<T> {
    public abstract void onSuccess(T result);

    /**
     * Every failure arrives here; a network failure is handed on to onError(NetworkError).
     */
    public void onError(VolleyError error) {
        if (error instanceof NetworkError) {
            onError((NetworkError) error);
        }
    }

    public void onError(NetworkError networkError) {
    }

    /**
     * fileSize is -1 when the server does not say it.
     */
    public void onProgressChange(long fileSize, long downloadedSize) {
    }

    public void onUsedCache() {
    }

    public void onRetry() {
    }
}

/*
 * Runs each added request on a fixed pool of worker threads. perform opens an HTTP connection,
 * checks the status, lets the request parse the body, and passes the result or error to deliver.
 * deliver posts to the main thread, where a request that was cancelled meanwhile, or that has no
 * listener, gets nothing. Failures reach the listener as a VolleyError, and I/O failures are
 * wrapped as NetworkError.
 */
package cn.norleza.http.volley;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests on background threads and delivers their results on the main thread.
 */
public class RequestQueue {
    /**
     * Applies to connecting and to each read separately, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;
    private final ExecutorService mExecutor;

    public RequestQueue(int threads) {
        mExecutor = Executors.newFixedThreadPool(threads);
    }

    public <T> Request<T> add(final Request<T> request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        // The request is returned at once, so the caller can cancel it before or during the
        // transfer.
        return request;
    }

    private <T> void perform(Request<T> request) {
        // A request cancelled before its turn is dropped without opening a connection and without
        // any callback.
        if (request.isCanceled()) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            // Only 2xx counts as success; a 304 or a 404 becomes a NetworkError carrying the
            // status and the URL.
            if (status < 200 || status >= 300) {
                throw new NetworkError("HTTP " + status + " for " + request.getUrl());
            }
            try (InputStream body = connection.getInputStream()) {
                // The length is -1 when the server sends none. The body stream is closed after
                // parse, before the connection is disconnected.
                deliver(request, request.parse(body, connection.getContentLengthLong()), null);
            }
        } catch (VolleyError e) {
            deliver(request, null, e);
        } catch (IOException e) {
            // Timeouts and other I/O faults become NetworkError, so Listener routes them to its
            // NetworkError overload.
            deliver(request, null, new NetworkError(e));
        } catch (RuntimeException e) {
            // Runtime failures in parse are still reported to the listener instead of escaping the
            // worker thread.
            deliver(request, null, new VolleyError(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private <T> void deliver(final Request<T> request, final T result, final VolleyError error) {
        Request.MAIN.post(new Runnable() {
            @Override
            public void run() {
                Listener<T> listener = request.getListener();
                // Cancel is checked again on the main thread, so a cancel made after the transfer
                // but before delivery still suppresses the callback.
                if (request.isCanceled() || listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onSuccess(result);
                } else {
                    listener.onError(error);
                }
            }
        });
    }
}

package cn.norleza.http.volley;

/**
 * The server could not be reached or answered with a status outside 200..299.
 */
public class NetworkError extends VolleyError {
    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}

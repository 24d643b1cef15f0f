package game.main;

import com.bytedance.retrofit2.SsResponse;

/**
 * An answer of the game SDK server as the modules read it.
 */
public class ApiResponse<T> {
    private final SsResponse<T> response;

    public ApiResponse(SsResponse<T> response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public T body() {
        return response.body();
    }

    public int code() {
        return response.code();
    }
}

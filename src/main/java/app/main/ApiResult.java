package app.main;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Response;

/**
 * An answer as the voice module reads it.
 */
public class ApiResult<T> {
    private final SsResponse<T> response;

    public ApiResult(SsResponse<T> response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public T body() {
        return response.body();
    }

    public Response raw() {
        return response.raw();
    }
}

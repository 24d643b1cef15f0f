package app.main;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;

/**
 * A Callback that hands the answer on as an ApiResult.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    public abstract void onResponse(Call<T> call, ApiResult<T> response);

    @Override
    public final void onResponse(Call<T> call, SsResponse<T> response) {
        onResponse(call, new ApiResult<>(response));
    }
}

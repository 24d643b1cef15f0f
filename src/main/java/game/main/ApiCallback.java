package game.main;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;

/**
 * A Callback that hands the answer on as an ApiResponse.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    public abstract void onResponse(Call<T> call, ApiResponse<T> response);

    @Override
    public final void onResponse(Call<T> call, SsResponse<T> response) {
        onResponse(call, new ApiResponse<>(response));
    }
}

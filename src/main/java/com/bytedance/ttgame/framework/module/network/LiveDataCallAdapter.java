/*
 * Adapts API methods declared to return LiveData<ApiResponse<T>>. responseType pulls out T, and
 * adapt wraps the call in a LiveData that enqueues it the first time it becomes active and posts
 * the answer as an ApiResponse.
 */
package com.bytedance.ttgame.framework.module.network;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lets an API method answer LiveData<ApiResponse<T>>: the call runs once, when the LiveData is
 * first observed.
 */
public class LiveDataCallAdapter implements CallAdapter {
    @Override
    public Type responseType(Type returnType) {
        // LiveData<ApiResponse<User>> yields User; any other shape, such as LiveData<String>,
        // yields null.
        if (returnType instanceof ParameterizedType
                && ((ParameterizedType) returnType).getRawType() == LiveData.class) {
            Type inner = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            if (inner instanceof ParameterizedType && ((ParameterizedType) inner).getRawType() == ApiResponse.class) {
                return ((ParameterizedType) inner).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    @Override
    public <T> Object adapt(final Call<T> call) {
        return new LiveData<ApiResponse<T>>() {
            private final AtomicBoolean started = new AtomicBoolean();

            @Override
            protected void onActive() {
                // compareAndSet lets only the first activation enqueue the call, so losing and
                // regaining observers later sends nothing again.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(new Callback<T>() {
                        @Override
                        public void onResponse(Call<T> c, SsResponse<T> response) {
                            // Non-2xx answers also arrive here, and ApiResponse marks them
                            // unsuccessful; postValue is used because this callback need not run
                            // on the main thread.
                            postValue(new ApiResponse<>(response));
                        }

                        @Override
                        public void onFailure(Call<T> c, Throwable throwable) {
                            postValue(new ApiResponse<T>(throwable));
                        }
                    });
                }
            }
        };
    }
}

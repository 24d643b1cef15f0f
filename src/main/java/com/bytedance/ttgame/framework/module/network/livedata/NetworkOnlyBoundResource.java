/*
 * Subclasses supply the request in createCall, and asLiveData turns its single answer into a
 * Resource stream that starts at LOADING.
 */
package com.bytedance.ttgame.framework.module.network.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.Resource;

/**
 * A value that comes from the network alone: LOADING, then the answer as SUCCESS or ERROR.
 */
public abstract class NetworkOnlyBoundResource<T> {
    private MediatorLiveData<Resource<T>> result;

    @NonNull
    protected abstract LiveData<ApiResponse<T>> createCall();

    /**
     * The first call makes the request.
     */
    @MainThread
    public LiveData<Resource<T>> asLiveData() {
        // The result is built once, so later calls return the same LiveData and never invoke
        // createCall again.
        if (result == null) {
            result = new MediatorLiveData<>();
            result.setValue(Resource.loading(null));
            final LiveData<ApiResponse<T>> answer = createCall();
            // The mediator only watches sources while it has active observers, so a lazily started
            // call begins once the result is observed.
            result.addSource(answer, response -> {
                // Removing the source after the first answer keeps the outcome to exactly one
                // SUCCESS or ERROR.
                result.removeSource(answer);
                result.setValue(response.isSuccessful() ? Resource.success(response.body)
                        : Resource.error(response.errorMessage, response.body));
            });
        }
        return result;
    }
}

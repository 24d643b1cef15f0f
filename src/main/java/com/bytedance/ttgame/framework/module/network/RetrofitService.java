/*
 * Each call builds a new Retrofit for the base URL, with the LiveData call adapter added.
 */
package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.Retrofit;

public class RetrofitService implements IRetrofitService {
    @Override
    public Retrofit createNewRetrofit(String baseUrl) {
        return new Retrofit(baseUrl).addCallAdapter(new LiveDataCallAdapter());
    }
}

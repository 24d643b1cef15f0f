package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * Makes the API clients of the modules.
 */
public interface IRetrofitService extends IService {
    Retrofit createNewRetrofit(String baseUrl);
}

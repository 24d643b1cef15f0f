/*
 * Declares a GET call to the goods-query endpoint that sends the channel id and OS as query
 * parameters and returns a ProductsResponse.
 */
package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;

import net.toutiao.ProductsResponse;

import retrofit2.http.Query;

public interface IProductsApi {
    @GET("gsdk/payment/query_goods")
    Call<ProductsResponse> fetchProducts(@AddCommonParam boolean needNetworkParams, @Query("channel_id") String channelId, @Query("os") String os);
}

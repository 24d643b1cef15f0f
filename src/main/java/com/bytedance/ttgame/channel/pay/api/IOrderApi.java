/*
 * Declares a POST call that sends order fields form-encoded to the payment create-order endpoint
 * and returns a CreateOrderResponse; the boolean is passed as the AddCommonParam flag.
 */
package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

import net.norrilor.CreateOrderResponse;

import java.util.Map;

public interface IOrderApi {
    @POST("gsdk/v2/payment/create_order")
    @FormUrlEncoded
    Call<CreateOrderResponse> createOrder(@AddCommonParam boolean needNetworkParams, @FieldMap Map<String, String> param);
}

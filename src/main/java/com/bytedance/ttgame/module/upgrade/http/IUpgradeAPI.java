/*
 * Declares the upgrade check as a GET whose address is passed at call time, with the channel,
 * version name and app name as query parameters.
 */
package com.bytedance.ttgame.module.upgrade.http;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;
import com.bytedance.ttnet.http.RequestContext;

import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IUpgradeAPI {
    @GET
    Call<UpgradeCheckResponse> fetchUpgradeInfo(@AddCommonParam boolean needNetworkParams, @Url String path,
                                                @Query("channel_id") String channelCode,
                                                @Query("version_name") String versionName,
                                                @Query("app_name") String appName,
                                                @ExtraInfo RequestContext requestContext);
}

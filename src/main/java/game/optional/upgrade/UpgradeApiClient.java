/*
 * Sends the forced-update check to the server at GSDK_SERVER_URL through the IUpgradeAPI service
 * and turns the reply into UpgradeCallback calls. One instance, built on first use through
 * SingletonHolder, owns the API proxy, the request timeouts, the latest call and a retry counter
 * that every check shares. checkUpgrade first tests connectivity and then enqueues the request;
 * the reply is sorted into upgrade, no upgrade or error, and a transport failure whose request log
 * mentions -7 is reported with a rising retry count.
 */
package game.optional.upgrade;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.upgrade.http.IUpgradeAPI;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttnet.http.RequestContext;

/**
 * 强更接口 请求类
 */
public class UpgradeApiClient {
    private IUpgradeAPI upgradeApi;
    private RequestContext requestContext = new RequestContext();
    private static final int SUCCESS_CODE = 1;
    private static final int FAILURE_CODE = 0;
    /**
     * Nothing here resets it, so it counts across every check on the singleton; once it reaches 5,
     * later -7 failures take the plain error path.
     */
    private int retryCount;

    private UpgradeApiClient() {
        // The same 5000 limit is set for connect, read and write on every request sent with this
        // context.
        requestContext.timeout_connect = 5000;
        requestContext.timeout_read = 5000;
        requestContext.timeout_write = 5000;
        upgradeApi = ServiceManager.get().getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(IUpgradeAPI.class);
    }

    /**
     * 单例方法
     *
     * @return 单例
     */
    public static UpgradeApiClient getInstance() {
        return SingletonHolder.instance;
    }

    static class SingletonHolder {
        /**
         * The JVM runs this initializer once, on the first call to getInstance.
         */
        private final static UpgradeApiClient instance = new UpgradeApiClient();

        private SingletonHolder() {
        }
    }

    private Call<UpgradeCheckResponse> call;

    /**
     * 请求强更接口
     *
     * @param context     android上下文环境
     * @param channelCode 渠道码
     * @param versionName 游戏版本号
     * @param appName     游戏ID
     * @param callback    强更请求返回
     */
    public void checkUpgrade(Context context, String channelCode, String versionName, String appName, final UpgradeCallback callback) {

        // With no connected network the method returns without calling the callback at all.
        if (!isNetworkAvailable(context)) {
            return;
        }

        call = upgradeApi.fetchUpgradeInfo(true, "gsdk/forceupdate/valid", channelCode, versionName, appName, requestContext);

        call.enqueue(new Callback<UpgradeCheckResponse>() {
            @Override
            public void onResponse(Call<UpgradeCheckResponse> call, final SsResponse<UpgradeCheckResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    UpgradeCheckResponse upgradeCheckResponse = response.body();
                    if (upgradeCheckResponse.code != 0) {
                        callback.onError(upgradeCheckResponse.code, upgradeCheckResponse.message);
                    } else {
                        // Example: data with text "New" and an empty url is an upgrade only for
                        // channel bsdkintl; on other channels it counts as no upgrade, as do null
                        // data or empty text.
                        if (upgradeCheckResponse.data != null
                                && !TextUtils.isEmpty(upgradeCheckResponse.data.text)
                                && (!TextUtils.isEmpty(upgradeCheckResponse.data.url) || channelCode.equals("bsdkintl"))) {
                            callback.onUpgrade(upgradeCheckResponse.data);
                        } else {
                            callback.onNoUpgrade();
                        }
                    }
                } else {
                    // HTTP errors and empty bodies report the HTTP status with an empty message.
                    callback.onError(response.code(), "");
                }
            }

            @Override
            public void onFailure(Call<UpgradeCheckResponse> call, Throwable throwable) {

                if (throwable instanceof CronetIOException) {
                    CronetIOException cronetIOException = (CronetIOException) throwable;
                    // Matches the characters -7 anywhere in the request log text. The request is
                    // not sent again here; the caller gets the three-argument onError with the new
                    // count, from 1 to 5.
                    if (cronetIOException.getRequestLog().contains(String.valueOf(-7))) {
                        if (retryCount < 5) {
                            ++retryCount;
                            callback.onError(cronetIOException.getStatusCode(), throwable.toString(), retryCount);
                            return;
                        }
                    }
                }

                callback.onError(-1, throwable.toString());
            }
        });
    }

    /**
     * 判断网络是否可用
     *
     * @param context android上下文环境
     * @return 是否可用
     */
    private boolean isNetworkAvailable(Context context) {
        // A null context, no active network or any exception while asking counts as offline.
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            } catch (Exception ex) {
                return false;
            }
        } else {
            return false;
        }
    }
}

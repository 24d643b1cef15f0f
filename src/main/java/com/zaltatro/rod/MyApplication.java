/*
 * Application subclass that sets up the game's SDKs when the process starts: the common SDK is
 * initialized first, then an extra payment callback and a push callback are registered with the
 * Rocket singleton, and logging is switched off last. Push data is handed to the Unity side
 * through UnitySendMessage.
 */
package com.zaltatro.rod;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import cn.zalrovex.sdk.HZCommonSDK;

import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.unity3d.player.UnityPlayer;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        HZCommonSDK.onApplicationCreate(this);
        HZCommonSDK.initializeApp(this);

        Logger.d("补单");

        // Extra pay callback for order replenishment results; it only logs, with the product id on
        // success and nothing when the result is null.
        Rocket.getInstance().registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult rocketPayResult) {
                if(rocketPayResult != null){
                    Logger.d("补单成功：" + rocketPayResult.getGameProductId());
                }
            }

            @Override
            public void onFailed(@Nullable RocketPayResult rocketPayResult) {
                Logger.d("补单失败");
            }
        });
        Rocket.getInstance().getComponent(IPushService.class)
                .addPushCallback(new IPushCallback() {
                    @Override
                    public void onReceivedPush(PushInfo pushInfo) {
                        String url = pushInfo.getOpenUrl();
                        String ext = pushInfo.getExt();
                        // A null or empty ext is normalized to "" so Unity always receives a
                        // non-null message; the open URL is only logged.
                        if (ext == null || ext.isEmpty()) {
                            ext = "";
                        }
                        Logger.d("========getOpenUrl========" +url);
                        Logger.d("========getExt========" +ext);
                        //这里String openUrl 跳转地址 String ext 玩家点击推送后跳转的游戏场景
                        UnityPlayer.UnitySendMessage("Platform", "onPush", ext);
                    }
                });
        Logger.init().logLevel(LogLevel.NONE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super must run first to attach the base context; installing MultiDex here, before
        // onCreate, lets classes from secondary dex files load during startup.
        super.attachBaseContext(base);
        //方法数超过65535自动分包
        MultiDex.install(this);
    }
}

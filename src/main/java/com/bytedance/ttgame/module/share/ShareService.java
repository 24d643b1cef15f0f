/*
 * Connects the host SDK's share feature to ShareSdk. As an init hook, it sets up the share SDK
 * only in the main process and only when the share config is enabled, building a ShareSdkConfig
 * from the caller's app and key configs plus fixed dependency implementations. showPanel and share
 * first apply a channel-based default strategy to the model, then convert it and pass it to
 * ShareSdk, then ask the secure service to report "share". Activity results go to ShareSdk and
 * permission results go to PermissionMediator.
 */
package com.bytedance.ttgame.module.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.depend.ITTShareConfig;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.sdk.module.core.internal.InitHook;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import gsdk.main.ShareInterceptor;
import gsdk.main.ShareRequest;
import gsdk.main.ShareSdk;
import gsdk.main.ShareSdkConfig;
import gsdk.optional.share.AppConfigDepend;
import gsdk.optional.share.EventConfigDepend;
import gsdk.optional.share.EventDependImpl;
import gsdk.optional.share.ImageConfigDepend;
import gsdk.optional.share.ImageDependImpl;
import gsdk.optional.share.KeyConfigDepend;
import gsdk.optional.share.NetworkConfigDepend;
import gsdk.optional.share.NetworkDependImpl;
import gsdk.optional.share.PermissionConfigDepend;
import gsdk.optional.share.ShareConfigAdapter;
import gsdk.optional.share.ShareModelConverter;
import gsdk.optional.share.ShareModuleInitializer;
import gsdk.optional.share.UiConfigDepend;
import gsdk.optional.share.UiDependImpl;

import net.norrilor.ProcessUtils;
import net.norrilor.ShareContent;

public class ShareService implements IShareService, InitHook {

    @Override
    public void init(Application context, ITTShareConfig shareConfig) {
        // The SDK is attached to the application before the config is built, and ShareSdk.init is
        // called only afterwards.
        ShareSdk.attach(context);
        // Only the app and key configs come from shareConfig, which must be non-null. The network,
        // image, event, permission and UI parts are always the fixed implementations built here.
        ShareSdkConfig config = new ShareSdkConfig.Builder()
                .setAppConfig(new AppConfigDepend(shareConfig.getAppConfig()))
                .setNetworkConfig(new NetworkConfigDepend(new NetworkDependImpl()))
                .setKeyConfig(new KeyConfigDepend(shareConfig.getKeyConfig()))
                .setImageConfig(new ImageConfigDepend(new ImageDependImpl()))
                .setEventConfig(new EventConfigDepend(new EventDependImpl()))
                .setPermissionConfig(new PermissionConfigDepend())
                .setUiConfig(new UiConfigDepend(new UiDependImpl()))
                .build();
        ShareSdk.init(context, config);
        // The module initializer receives the same config object, after the SDK itself is
        // initialised.
        ShareModuleInitializer.init(context, config);
    }

    @Override
    public void onInit(Context context, @Nullable SdkConfig sdkConfig) {
        // Every process other than the main one skips share setup completely, whatever the config
        // says.
        if (ProcessUtils.isInMainProcess(context)){
            if (sdkConfig != null && sdkConfig.shareConfig != null) {
                if (sdkConfig.shareConfig.enable) {
                    // The cast assumes the hook receives the Application. Any other Context type
                    // throws ClassCastException here.
                    init((Application) context, new ShareConfigAdapter(sdkConfig.shareConfig));
                }
            }
        }
    }

    @Override
    public void showPanel(Activity context, TTPanelContent content) {
        // A null panel content is ignored, and no report is sent.
        if (content != null){
            setDefaultStrategy(content.shareContent);
            // On a non-matching channel the flag is set on the panel content itself, in addition
            // to the inner model that setDefaultStrategy already changed.
            if (!isToutiaoChannel()) {
                content.disableGetShareInfo = true;
            }
            ShareSdk.showPanel(new ShareModelConverter(content).toPanelContent());
            ISecureService secureService = ServiceManager.get().getService(ISecureService.class);
            // The report is requested after the panel call returns, every time a panel is shown.
            secureService.reportNow("share");
        }
    }

    @Override
    public void share(Activity activity, TTShareModel shareData) {
        if (activity == null || shareData == null) {
            return;
        }

        setDefaultStrategy(shareData);
        ShareContent shareEntity = ShareModelConverter.toShareContent(shareData);
        // Both interceptor hooks return false for every request built here. No extra data is
        // passed, because setExtra receives null.
        ShareRequest shareToPlatform = new ShareRequest.Builder(activity)
                .setRequestData(shareData.getRequestData())
                .setPanelId(shareData.getPanelId())
                .setResourceId(shareData.getResourceId())
                .setShareContent(shareEntity)
                .setDisableGetShareInfo(shareData.isDisableGetShareInfo())
                .setExtra(null)
                .setForceUpdate(shareData.isForceUpdate())
                .setInterceptor(new ShareInterceptor() {
                    @Override
                    public boolean interceptH5Share() {
                        return false;
                    }
                    @Override
                    public boolean interceptSmsShare() {
                        return false;
                    }
                })
                .build();
        ShareSdk.share(shareToPlatform);
        ISecureService secureService = ServiceManager.get().getService(ISecureService.class);
        secureService.reportNow("share");
    }

    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        ShareSdk.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionMediator.dispatchPermissionResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Changes the model in place. Example on a non-matching channel: a model with an empty
     * strategy ends with disableGetShareInfo true and strategy "sys", while a model whose strategy
     * is already "x" keeps "x". On the matching channel, or with a null model, nothing changes.
     */
    private void setDefaultStrategy(TTShareModel tempShareData) {
        boolean isToutiaoChannel = isToutiaoChannel();
        if (!isToutiaoChannel && tempShareData != null) {
            tempShareData.setIsDisableGetShareInfo(true);
        }
        if (!isToutiaoChannel && tempShareData != null && TextUtils.isEmpty(tempShareData.getShareStrategy())) {
            tempShareData.setShareStrategy("sys");
        }
    }

    /**
     * The expected channel string depends on the flavor, and the configured channel must equal it
     * exactly. If the core config is null the result is false, so the defaults in
     * setDefaultStrategy apply.
     */
    private boolean isToutiaoChannel() {
        SdkConfig sdkConfig = SdkCoreData.getInstance().getConfig();
        if (sdkConfig != null) {
            String channel = FlavorUtilKt.isCnFlavor() ? "bsdkintl" : "GooglePlay";
            return channel.equals(sdkConfig.channel);
        }
        return false;
    }
}

/*
 * Runs an upgrade check and sends its result to a callback and to a dialog; the upgrade step
 * itself is left to subclasses through startUpgrade. tryForceUpgrade reads the channel from the
 * SDK config and asks UpgradeManager to check. On success it stores the response in checkResponse,
 * reports it to the callback, then shows either the custom UI or a built-in UpgradeDialog.
 * startForceUpgrade and cancelUpgrade read checkResponse, so both need a successful check first. A
 * failure or error calls notForceUpgrade and reports code 2002 or 2003.
 */
package com.bytedance.ttgame.module.upgrade;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IReleasable;
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.socialbase.downloader.downloader.Downloader;

import game.optional.upgrade.UpgradeCallback;
import game.optional.upgrade.UpgradeDialog;
import game.optional.upgrade.UpgradeManager;
import game.optional.upgrade.UpgradeReporter;
import game.optional.upgrade.UpgradeUtil;

public abstract class BaseUpgradeService implements IReleasable, IUpgradeService {

    // 回调
    private IUpgradeCallBack mCallBack;
    /**
     * When set, this takes the place of the built-in dialog: it receives the check result, and
     * startForceUpgrade passes it to startUpgrade.
     */
    private ICustomDialogUI mICustomDialogUI;
    /**
     * Cached built-in dialog, cleared by its own dismiss listener and by onRelease.
     */
    private UpgradeDialog mDialog;
    /**
     * Response from the last successful check; it stays null until onSuccess runs.
     */
    private UpgradeCheckResponse.Data checkResponse;
    /**
     * Config channel, written into the response's channelId before each startUpgrade call.
     */
    private String channel;

    @Override
    public void setUpgradeCallBack(IUpgradeCallBack iUpgradeCallBack) {
        mCallBack = iUpgradeCallBack;
    }

    @Override
    public void setCustomDialog(ICustomDialogUI iCustomDialogUI) {
        mICustomDialogUI = iCustomDialogUI;
    }

    @Override
    public void tryForceUpgrade(@NonNull final Activity activity) {
        SdkConfig sdkConfig = SdkCoreData.getInstance().getConfig();
        channel = sdkConfig.getChannelOp();
        String token = UpgradeUtil.getToken(activity);
        UpgradeManager manager = new UpgradeManager();
        manager.setCallback(new UpgradeCallback() {
            @Override
            public void onSuccess(UpgradeCheckResponse.Data data) {
                checkResponse = data;
                // forceUpdate becomes a boolean: 1 gives true, while 0 or any other value gives
                // false.
                UpgradeCheckResult upgradeCheckResult = new UpgradeCheckResult(data.channelId, data.url, data.bakUrl, data.urlType, data.text, data.version, data.forceUpdate == 1);
                if (null != mCallBack){
                    mCallBack.onUpgradeSuccess(upgradeCheckResult);
                }
                // The callback is told first. After that exactly one UI is used: the registered
                // custom one, otherwise the default dialog.
                if (null != mICustomDialogUI){
                    mICustomDialogUI.customDialog(upgradeCheckResult);
                } else {
                    showDefaultDialog(activity, data, upgradeCheckResult);
                }
            }

            @Override
            public void onFailure() {
                notForceUpgrade(activity.getApplication());
                if (null != mCallBack){
                    // onFailure reports 2002 with no message. onError reports 2003 with the
                    // message, and its errorCode and detailCode are not passed on.
                    mCallBack.onUpgradeFailed(2002);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, int detailCode) {
                notForceUpgrade(activity.getApplication());
                if (null != mCallBack){
                    mCallBack.onUpgradeFailed(2003, errorMessage);
                }
            }
        });
        // Checks with the app id from the config and the token read from the activity; results
        // arrive through the callback set above.
        manager.checkUpgrade(activity, sdkConfig.getChannelOp(), sdkConfig.appId, token);

    }

    private void showDefaultDialog(Activity activity,UpgradeCheckResponse.Data data,UpgradeCheckResult upgradeCheckResult){
        // A finishing activity cannot host the dialog, so the result then reaches only the
        // callback.
        if (activity.isFinishing()) {
            return;
        }
        // A dialog that is already built is reused. A later check updates its text only while it
        // is not showing.
        if (mDialog == null) {
            mDialog = new UpgradeDialog(activity, new UpgradeDialog.UpgradeListener() {
                @Override
                public void onConfirm() {
                    // Overwrites the response's channelId with the config channel before the
                    // upgrade starts.
                    data.channelId = channel;
                    // The dialog itself is passed as the ICustomDialogUI argument of startUpgrade.
                    startUpgrade(activity, data, mDialog);
                    // Only non-forced updates are reported. Confirming reports false, and
                    // cancelUpgrade reports true.
                    if (checkResponse.forceUpdate != 1){
                        UpgradeReporter.report(false);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling pauses every download of this Downloader and runs cancelUpgrade. For
                    // a forced update it also closes the activity.
                    Downloader.getInstance(activity).pauseAll();
                    mDialog.dismiss();
                    if (data.forceUpdate == 1) {
                        activity.finish();
                    }
                    cancelUpgrade();
                }
            });
            // Every dismissal clears the cached dialog, so the next check builds a fresh one. Only
            // a cancel, not a dismissal after a confirm, runs cancelUpgrade.
            mDialog.setOnDismissListener(dialog -> {
                mDialog = null;
            });
            mDialog.create();
        }
        // Text is set and show is called only when the dialog is hidden, so a visible dialog keeps
        // the text it already has.
        if (!mDialog.isShowing()) {
            mDialog.customDialog(upgradeCheckResult);
            mDialog.show();
        }
    }

    @Override
    public void startForceUpgrade(Activity activity) {
        // Needs a successful tryForceUpgrade first, because checkResponse is null before that.
        checkResponse.channelId = channel;
        startUpgrade(activity, checkResponse, mICustomDialogUI);
        if (this.checkResponse.forceUpdate != 1){
            UpgradeReporter.report(false);
        }
    }

    /**
     * 打开更新tips后，取消更新
     * ForceUpdate 为1的话，表示不进行上报
     */
    @Override
    public void cancelUpgrade() {
        // Also needs checkResponse from a successful check; the report flag true marks a cancel,
        // and startForceUpgrade uses false for a confirm.
        if (this.checkResponse.forceUpdate != 1){
            UpgradeReporter.report(true);
        }
    }
    /**
     * 检查更新未成功时调用，默认不做处理
     * @param context context
     */
    public void notForceUpgrade(Context context) {}

    /**
     * 执行更新动作，由子类实现
     * @param activity activity
     * @param data data
     * @param dialogUI dialogUI
     */
    public abstract void  startUpgrade(Activity activity, UpgradeCheckResponse.Data data,ICustomDialogUI dialogUI);

    @Override
    public void onRelease() {
        // Clears the callback and the dialog reference, but keeps mICustomDialogUI and
        // checkResponse.
        mCallBack = null;
        mDialog = null;
    }
}

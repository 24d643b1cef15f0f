/*
 * Voice message service that wraps a VoicePlayerManager for playing, recording and uploading voice
 * clips, and acts as that manager's VoiceHost. initWithConfig must run first: it stores the
 * activity and config, creates the manager and decides once whether storage permission may be
 * needed. Before initialisation, the play, stop, record and upload calls log an error and skip
 * their work. The play calls may instead request storage permission and return without playing.
 * release undoes initialisation, so initWithConfig can run again afterwards.
 */
package com.bytedance.ttgame.module.voice;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bytedance.ttgame.framework.module.util.PermissionUtil;
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;

import app.optional.voice.VoiceHost;
import app.optional.voice.VoicePlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class VoiceMessageService implements IVoiceMessageService, VoiceHost {

    /**
     * Request code for the storage permission request. The play that triggered the request is not
     * queued, so the caller has to call play again after the grant.
     */
    private static final int VOICE_REQUEST_PERMISSIONS_CODE = 9999;

    /**
     * Gate flag for init and release: compareAndSet lets only the first initWithConfig, and the
     * first release after it, take effect.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);

    private Activity mActivity;

    private VoicePlayerManager mVoiceMessageManager;

    private VoiceMessageConfig mVoiceConfig;

    /**
     * Set once at init time. For a store path outside shared external storage it stays false, and
     * play never asks for permission.
     */
    private boolean mIsNeedRequestPermission;

    @Override
    public void initWithConfig(Activity activity, VoiceMessageConfig config) {
        // Validation runs before the init check, so a bad config throws even when the service is
        // already initialised.
        if (config == null || TextUtils.isEmpty(config.getVoiceStorePath())) {
            throw new IllegalArgumentException("config = null or config.getVoiceStorePath() = null.");
        }
        // A second initWithConfig while initialised is ignored, and the first activity and config
        // are kept.
        if (mInited.compareAndSet(false, true)) {
            logMethod("initWithConfig");
            mActivity = activity;
            mVoiceConfig = config;
            mVoiceMessageManager = new VoicePlayerManager(activity, this);
            // Must come after mVoiceConfig is assigned, because isNeedRequestPermission reads the
            // store path from it.
            mIsNeedRequestPermission = isNeedRequestPermission(activity);
        }
    }

    @Override
    public void play(@NonNull String voiceId) {
        if (TextUtils.isEmpty(voiceId)) {
            throw new IllegalArgumentException("voiceId = null.");
        }
        checkInited("play");

        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Asks only when the init-time flag is set and the permission is still missing at call
        // time; once it is granted, play continues normally.
        if (mIsNeedRequestPermission && !PermissionUtil.hasPermissions(mActivity, permissions)) {
            Timber.tag("{VoiceMessage}").i("perfrom request permissions: WRITE_EXTERNAL_STORAGE");
            // Requests the permission and returns without playing; the user's answer goes to the
            // activity.
            ActivityCompat.requestPermissions(mActivity, permissions, VOICE_REQUEST_PERMISSIONS_CODE);
            return;
        }

        if (mInited.get()) {
            logMethod("play");
            // Any clip still playing is stopped first, so a new play replaces it and does not
            // overlap it.
            mVoiceMessageManager.stopVoice();
            mVoiceMessageManager.playVoice(voiceId);
        }
    }

    @Override
    public void play(List<String> voiceIds) {
        if (voiceIds == null || voiceIds.isEmpty()) {
            throw new IllegalArgumentException("voiceIds = null.");
        }
        checkInited("playList");
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (mIsNeedRequestPermission && !PermissionUtil.hasPermissions(mActivity, permissions)) {
            Timber.tag("{VoiceMessage}").i("perfrom request permissions: WRITE_EXTERNAL_STORAGE");
            ActivityCompat.requestPermissions(mActivity, permissions, VOICE_REQUEST_PERMISSIONS_CODE);
            return;
        }
        if (mInited.get()) {
            logMethod("playList");
            mVoiceMessageManager.stopVoice();
            // A new ArrayList is passed on, so later changes to the caller's voiceIds list do not
            // reach the player.
            ArrayList<String> listForPlay = new ArrayList<>(voiceIds);
            mVoiceMessageManager.playVoiceList(listForPlay);
        }
    }

    /**
     * Like the other calls, this does nothing before initWithConfig or after release, when
     * mVoiceMessageManager is null.
     */
    public void uploadVoice(String filePath, IUploadVoiceListener listener) {
        checkInited("uploadVoice");
        if (mInited.get()) {
            mVoiceMessageManager.uploadVoiceWithListener(filePath, listener);
        }
    }

    @Override
    public void stop() {
        checkInited("stop");
        if (mInited.get()) {
            logMethod("stop");
            mVoiceMessageManager.stopVoice();
        }
    }

    @Override
    public void beginRecord() {
        checkInited("beginRecord");
        if (mInited.get()) {
            logMethod("beginRecord");
            mVoiceMessageManager.startRecording();
        }
    }

    @Override
    public void endRecordAndUpload() {
        checkInited("endRecordAndUpload");
        if (mInited.get()) {
            logMethod("endRecordAndUpload");
            mVoiceMessageManager.endRecordingAndUpload();
        }
    }

    @Override
    public void cancelRecord() {
        checkInited("cancelRecord");
        if (mInited.get()) {
            logMethod("cancelRecord");
            mVoiceMessageManager.cancelRecording();
        }
    }

    @Override
    public void release() {
        // Runs only after a successful init, so repeated release calls do nothing.
        if (mInited.compareAndSet(true, false)) {
            logMethod("release");
            mActivity = null;
            mIsNeedRequestPermission = false;
            // The manager is released before its reference is cleared. After this, the calls above
            // see mInited as false and never touch the null manager.
            mVoiceMessageManager.release();
            mVoiceMessageManager = null;
            mVoiceConfig = null;
        }
    }

    @Override
    public VoiceMessageConfig getConfig() {
        return mVoiceConfig;
    }

    @Override
    public boolean isActive() {
        return mInited.get();
    }

    /**
     * Only logs; each caller checks mInited itself to skip its work.
     */
    private void checkInited(String methodName) {
        if (!mInited.get()) {
            Timber.tag("{VoiceMessage}").e("you must call initWithConfig() before " + methodName);
        }
    }

    private void logMethod(String methodName) {
        String format = "====== %s ======";
        Timber.tag("{VoiceMessage}").v(String.format(format, methodName));
    }

    private boolean isNeedRequestPermission(Activity activity) {
        // Depends on mVoiceConfig having already been set by initWithConfig.
        String voiceStorePath = mVoiceConfig.getVoiceStorePath();

        boolean isNeedRequestPermission = false;
        // App-specific external directories need no permission. For example, a path containing the
        // getExternalFilesDir path gives false; contains matches that directory anywhere in the
        // path.
        if (voiceStorePath.contains(activity.getExternalFilesDir(null).getPath())
                || voiceStorePath.contains(activity.getExternalCacheDir().getPath())) {
            isNeedRequestPermission = false;
        } else if (voiceStorePath.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            isNeedRequestPermission = !PermissionUtil.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
        return isNeedRequestPermission;
    }
}

/*
 * Wraps a voice engine behind IRtcService. init checks the config and creates the engine. Each
 * room and audio call after that checks the init flag, logs, and forwards to the engine, returning
 * -1 or doing nothing when init has not run. joinRoom first checks the microphone and storage
 * permissions. If either is missing, it starts a proxy permission activity carrying a
 * PermissionReceiver, which joins the room later once RECORD_AUDIO comes back granted.
 */
package com.bytedance.ttgame.module.rtc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.framework.module.util.PermissionUtil;
import com.bytedance.ttgame.module.ProxyPermissionActivity;
import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;

import app.optional.voice.RtcLogger;
import app.optional.voice.RtcVoiceEngine;

public class RtcService implements IRtcService {
    /**
     * Read by every public call except getRtcConfig. It is set only in init and is never cleared
     * in this class, so leaveRoom does not return the service to the uninitialised state.
     */
    private volatile boolean mInited = false;
    private RtcConfig mRtcConfig;
    /**
     * Null until the first init. Every forwarding method reads it only after the mInited test
     * passes.
     */
    private RtcVoiceEngine mRtcManager;

    @Override
    public void init(RtcConfig rtcConfig) {
        // A bad config throws instead of following the logged -1 path that the other methods use,
        // so init either completes or leaves the previous state untouched.
        if (rtcConfig == null || TextUtils.isEmpty(rtcConfig.getRtcAppId())) {
            throw new IllegalArgumentException("rtcConfig = null || rtcConfig.getRtcAppId() = null.");
        }
        RtcLogger.info(TAG, "init Rtc module.");
        // A repeated init replaces the config and builds a new engine. Later calls use only the
        // newest engine.
        // The flag is set last, so a caller that sees it also sees the new engine.
        mRtcConfig = rtcConfig;
        mRtcManager = new RtcVoiceEngine(this);
        mInited = true;
    }

    @Override
    public void joinRoom(Activity activity, @NonNull final String roomId, @NonNull final String uid, @NonNull final String token, @NonNull final AudioCallback audioCallback) {
        // Argument checks come before the init check, so an invalid call throws even when the
        // service is not initialised.
        if (activity == null || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(uid) || audioCallback == null) {
            throw new IllegalArgumentException("activity = null || roomId = null || uid = null || callback = null.");
        }

        // checkInited only logs. The flag test right after it is what actually stops the call.
        checkInited("joinRoom");
        if (!mInited) {
            return;
        }

        // Both permissions must already be held for a direct join. If only RECORD_AUDIO is held,
        // the call still goes down the request path.
        boolean hasPermissions = PermissionUtil.hasPermissions(activity, new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });

        if (hasPermissions) {
            RtcLogger.info(TAG, "RtcVoice: joinRoom, roomId:" + roomId + ", uid:" + uid);
            mRtcManager.joinRoom(activity, roomId, uid, token, audioCallback);
        } else {
            RtcLogger.debug(TAG, "RtcVoice: perpare to request permission.");
            Intent intent = new Intent(activity, ProxyPermissionActivity.class);
            // The receiver holds every join argument so the join can resume when a result reaches
            // it. The current call returns before any join happens.
            PermissionReceiver receiver = new PermissionReceiver(activity, roomId, uid, token, audioCallback);
            // ResultReceiver is Parcelable, which lets the receiver travel inside the intent
            // extras.
            intent.putExtra(ProxyPermissionActivity.RESULT_RECEIVER_KEY, receiver);
            activity.startActivity(intent);
        }
    }

    @Override
    public void leaveRoom() {
        checkInited("leaveRoom");
        if (!mInited) {
            return ;
        }

        RtcLogger.info(TAG, "RtcVoice: leaveRoom.");
        mRtcManager.leaveRoom();
    }

    @Override
    public int setClientRole(int role) {
        checkInited("setClientRole");
        if (!mInited) {
            return -1;
        }

        RtcLogger.info(TAG, "RtcVoice: setClientRole, role : %d", role);
        return mRtcManager.setClientRole(role);
    }

    @Override
    public int disableMicrophone(boolean mute) {
        checkInited("disableMicrophone");
        if (!mInited) {
            return -1;
        }

        RtcLogger.info(TAG, "RtcVoice: disableMicrophone, disable : " + mute);
        return mRtcManager.muteLocalAudio(mute);
    }

    @Override
    public int muteAllUsers(boolean mute) {
        checkInited("muteAllUsers");
        if (!mInited) {
            return -1;
        }

        RtcLogger.info(TAG, "RtcVoice: muteAllUsers , mute : " + mute);
        return mRtcManager.muteAllRemoteAudio(mute);
    }

    @Override
    public int muteUserByUid(@NonNull String uid, boolean mute) {
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("uid can not be null!");
        }

        checkInited("muteUserByUid");
        if (!mInited) {
            return -1;
        }

        RtcLogger.info(TAG, "RtcVoice: muteUserByUid, uid ；" + uid + ", mute : " + mute);
        return mRtcManager.muteRemoteAudio(uid, mute);
    }

    @Override
    public void adjustRemoteAudioVolume(@NonNull String uid, int volume) {
        // Because this method returns void, a call made before init shows up only in the error
        // log.
        checkInited("adjustRemoteAudioVolume");
        if (!mInited) {
            return;
        }

        RtcLogger.info(TAG, "RtcVoice: adjustRemoteAudioVolume, uid : " + uid + ",volume:" + volume);
        mRtcManager.setRemoteVolume(uid, volume);
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        checkInited("adjustRecordingSignalVolume");
        if (!mInited) {
            return -1;
        }

        RtcLogger.info(TAG, "RtcVoice: adjustRecordingSignalVolume, volume: " + volume);
        return mRtcManager.setRecordingVolume(volume);
    }

    @Override
    public int configTeamId(String teamId) {
        checkInited("configTeamId");
        if (!mInited) {
            return -1;
        }

        RtcLogger.info(TAG, "RtcVoice: configTeamId, teamId: " + teamId);
        return mRtcManager.setTeamId(teamId);
    }

    @Override
    public int setAudioSendMode(RangeAudioMode mode) {
        checkInited("setAudioSendMode");
        if (!mInited) {
            return -1;
        }

        RtcLogger.info(TAG, "RtcVoice: setAudioSendMode, mode: " + mode);
        return mRtcManager.setAudioSendMode(mode);
    }

    @Override
    public int setAudioReceiveMode(RangeAudioMode mode) {
        checkInited("setAudioReceiveMode");
        if (!mInited) {
            return -1;
        }
        RtcLogger.info(TAG, "RtcVoice: setAudioReceiveMode, mode: " + mode);
        return mRtcManager.setAudioRecvMode(mode);
    }

    @Override
    public int updateAudioReceiveRange(int minRange, int maxRange) {
        checkInited("updateAudioReceiveRange");
        if (!mInited) {
            return -1;
        }

        RtcLogger.info(TAG, "RtcVoice: updateAudioReceiveRange, minRange: %d, maxRange: %d.", minRange, maxRange);
        return mRtcManager.updateAudioRecvRange(minRange, maxRange);
    }

    @Override
    public int updateSelfPosition(int x, int y, int z) {
        checkInited("updateSelfPosition");
        if (!mInited) {
            return -1;
        }
        RtcLogger.info(TAG, "RtcVoice: updateSelfPosition, x:%d, y:%d, z:%d.", x, y, z);
        return mRtcManager.updateSelfPosition(x, y, z);
    }

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    /**
     * Takes the caller's method name only to build the log message. It never throws or returns a
     * status.
     */
    private void checkInited(String method) {
        if (!mInited) {
            RtcLogger.error(TAG, String.format("you must call init() before %s.", method));
        }
    }

    /**
     * An inner, non-static class, so onReceiveResult reads the outer mRtcManager at result time.
     * That is the engine current when the result arrives, which may differ from the one at request
     * time if init ran again in between.
     */
    class PermissionReceiver extends ResultReceiver {
        private Activity mActivity;
        private String mRoomId;
        private String mUid;
        private String mToken;
        private AudioCallback mAudioCallback;
        public PermissionReceiver(Activity activity, String roomId, String uid, String token, AudioCallback audioCallback) {
            // A handler bound to the main looper makes onReceiveResult run on the main thread,
            // wherever the result is sent from.
            super(new Handler(Looper.getMainLooper()));
            mActivity = activity;
            mRoomId =  roomId;
            mUid = uid;
            mToken = token;
            mAudioCallback = audioCallback;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // result code of the record audio permission request
            if (resultCode != ProxyPermissionActivity.PERMISSION_REQUEST_CODE) {
                return;
            }

            // Only the RECORD_AUDIO entry decides the outcome here. A storage denial alone still
            // lets the join go ahead.
            int recordAudio = resultData.getInt(Manifest.permission.RECORD_AUDIO);
            if (recordAudio != PackageManager.PERMISSION_GRANTED) {
                // A microphone denial goes to the caller's onError with code -1, and no join is
                // attempted.
                mAudioCallback.onError(-1, "doesn't grant RECORD_AUDIO permission.");
                return;
            }

            // The init flag is not checked again here, because it was already true when the
            // request path began.
            mRtcManager.joinRoom(mActivity, mRoomId, mUid, mToken, mAudioCallback);
        }
    }
}

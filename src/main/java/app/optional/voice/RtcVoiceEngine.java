/*
 * Drives one audio-only RtcEngine for a voice room. joinRoom stores the activity, hooks its
 * lifecycle, and creates and joins the engine; leaveRoom tears the session down once, guarded by
 * mRtcActive. Mute state from the public methods is recorded only after the engine reports
 * success, and the nested lifecycle listener re-applies it on resume after pause has force-muted
 * everything. Lifecycle start and stop add or remove the volume and headset receivers and enable
 * or disable engine audio, while resume and pause request or abandon audio focus. Most setters
 * return ERROR_CODE while no engine exists.
 */
package app.optional.voice;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.module.rtc.RtcService;
import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;
import com.ss.video.rtc.engine.RtcEngine;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class RtcVoiceEngine implements RtcEventListener, VoiceLifecycleListener {

    /**
     * Returned when no engine exists or the engine rejects a mute call.
     */
    public static final int ERROR_CODE = - 1;

    private static final int SUCCESS_CODE = 0;

    private static final int ERROR_NOT_READY = - 2;

    /**
     * Engine is already created, but call joinChannel more than once.
     */
    private static final int ERROR_ALREADY_IN_ROOM = - 3;

    private static final int ERROR_INVALID_ARGUMENT = - 4;

    private static final int ERROR_ENGINE_FAILURE = - 5;
    private RtcConfig rtcConfig;
    private RtcService rtcService;
    private ReceiverRegistrar receiverRegistrar;
    /**
     * Last local mute state the engine accepted; onResume re-applies it because onPause mutes
     * local audio unconditionally.
     */
    private boolean microphoneDisabled;
    private boolean allRemoteMuted;
    /**
     * Remote uids muted one by one; replayed on resume and cleared by leaveRoom.
     */
    private Set<String> mutedUids = new HashSet<>();
    private RtcEngine rtcEngine;
    /**
     * whether the room is still active and the rtc engine has to be released.
     */
    private AtomicBoolean mRtcActive = new AtomicBoolean(true);
    /**
     * team id, only taken before the engine is created.
     */
    private String teamId;
    /**
     * keep top activity and listen activity onPause or onResume.
     */
   private Activity activity;
    /**
     * Replaced on every joinRoom call; onTokenExpired and onDestroyed use it without a null check,
     * so they rely on joinRoom having run first.
     */
    private RtcCallbackProxy callbackProxy;
    private RtcEngineEventHandler eventHandler;

    public RtcVoiceEngine(RtcService rtcService) {
        this.rtcService = rtcService;
        this.receiverRegistrar = new ReceiverRegistrar(this);
    }

    /**
     * The active flag is reset first so the leaveRoom for this session runs its cleanup. If an
     * engine already exists, the new callback gets ERROR_ALREADY_IN_ROOM and the existing engine
     * and activity are kept, but callbackProxy has already been replaced.
     */
    public void joinRoom(Activity activity, String roomId, String uid, String token, AudioCallback
            audioCallback) {
        mRtcActive.set(true);
        this.callbackProxy = new RtcCallbackProxy(audioCallback);
        if (rtcEngine != null) {
            RtcLogger.info("{gsdk_voice}", "RtcVoice: rtcEngine isn't null.");
            callbackProxy.onError(ERROR_ALREADY_IN_ROOM, "you are already in room.");
            return;
        }
        this.activity = activity;

        //register lifecycle callbacks for the activity
        ActivityLifecycleListener activityLifecycleListener  = new ActivityLifecycleListener();
        // The listener is registered before joining, so this activity's start, resume, pause and
        // stop drive receiver registration, engine audio and audio focus for the session.
        ActivityLifecycleRegistry.register(activity, activityLifecycleListener);
        joinChannel(roomId, uid, token);

    }

    private void joinChannel(String roomId, String uid, String token) {
        // A null or empty roomId or uid only logs a warning: no engine is created and the callback
        // hears nothing, while the activity and its lifecycle registration stay in place.
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(uid)) {
            RtcLogger.info("{gsdk_voice}", "RtcVoice: perform join room.");
            // initEngine reads this.activity, so the activity must be stored before this call.
            initEngine(activity);
            rtcEngine.startPreview();
            rtcEngine.joinChannel(token, roomId, null, uid);
            // The speaker is turned on only when no wired headset or Bluetooth A2DP/SCO output is
            // active; for example, with a wired headset plugged in, isExternalAudioDeviceOn
            // returns true and speakerphone is set to false.
            rtcEngine.setEnableSpeakerphone(!isExternalAudioDeviceOn(activity.getApplicationContext()));
        } else {
            RtcLogger.warn("{gsdk_voice}", "RtcVoice: perfrom join room, but roomId == null " +
                    "|| uid = null.");
        }
    }


    private void initEngine(Context context) {
        if (this.rtcEngine != null) {
            RtcLogger.info("{gsdk_voice}", "RtcVoice: init RtcEngine, rtcEngine isn't null.");
            return;
        }

        // The handler keeps the callbackProxy that is current at creation; a new handler is built
        // each time a new engine is created.
        this.eventHandler = new RtcEngineEventHandler(this, callbackProxy);
        RtcLogger.info("{gsdk_voice}", "RtcVoice: RtcEngine create");
        RtcConfig config = rtcService.getRtcConfig();
        this.rtcEngine = RtcEngine.create(context.getApplicationContext(), config.getRtcAppId(),
                eventHandler);
        this.rtcEngine.disableVideo();
        RtcEngine.setDeviceId(AppLogContext.getInstance().getServerDeviceId());
        this.rtcEngine.setChannelProfile(2);
        // An empty teamId selects general mode with the client role from config. A non-empty
        // teamId selects local-audio mode with that team id, and the config client role is not
        // applied.
        if (TextUtils.isEmpty(teamId)) {
            this.rtcEngine.SetRtcMode(RtcEngine.RtcMode.RTC_MODE_GENERAL);
            this.rtcEngine.setClientRole(config.getClientRole());
        } else {
            this.rtcEngine.SetRtcMode(RtcEngine.RtcMode.RTC_MODE_LOCAL_AUDIO);
            this.rtcEngine.SetTeamId(teamId);
        }
        this.rtcEngine.enableAudioVolumeIndication(config.getVolumeIndicationInternal(),
                config.getVolumeIndicationSmooth());
        this.rtcEngine.enableAudioQualityIndication(config.isQualityIndication());
        this.rtcEngine.setDefaultMuteAllRemoteAudioStreams(config.isDefaultMuteAllRemote());
        this.rtcEngine.setDefaultAudioRouteToSpeakerPhone(false);
    }

    /**
     * release RtcEngine
     */
    private void destroyEngine() {
        if (this.rtcEngine != null) {
            RtcLogger.info("{gsdk_voice}", "RtcVoice: leaveChannel and destroy RtcEngine.");
            // Leaves the channel before the static destroy, then clears the field so initEngine
            // can build a new engine on the next join.
            this.rtcEngine.leaveChannel();
            RtcEngine.destroy();
            this.rtcEngine = null;
        }
    }

    public int setClientRole(int role) {
        // Passes through the engine's own result code, or ERROR_CODE when there is no engine.
        return rtcEngine != null ? rtcEngine.setClientRole(role) : ERROR_CODE;
    }

    public int muteLocalAudio(boolean mute) {
        // The flag changes only when the engine returns SUCCESS_CODE (0), so a failed call leaves
        // the value that onResume replays unchanged.
        if (rtcEngine != null && rtcEngine.muteLocalAudioStream(mute) == SUCCESS_CODE) {
            microphoneDisabled = mute;
            return SUCCESS_CODE;
        } else {
            return ERROR_CODE;
        }
    }

    public int muteAllRemoteAudio(boolean mute) {
        if (rtcEngine != null && rtcEngine.muteAllRemoteAudioStreams(mute) == SUCCESS_CODE) {
            allRemoteMuted = mute;
            return SUCCESS_CODE;
        } else {
            return ERROR_CODE;
        }
    }

    public int muteRemoteAudio(String uid, boolean mute) {
        // The set ignores repeated mutes of one uid; unmuting removes it so onResume will not mute
        // it again.
        if (rtcEngine != null && rtcEngine.muteRemoteAudioStream(uid, mute) == SUCCESS_CODE) {
            if (mute) {
                mutedUids.add(uid);
            } else {
                mutedUids.remove(uid);
            }
            return SUCCESS_CODE;
        }
        return ERROR_CODE;
    }

    public void leaveRoom() {
        // compareAndSet runs the cleanup once per session even when onDestroy, onTokenExpired and
        // onLeaveRequested all call leaveRoom; joinRoom sets the flag back to true.
        if (mRtcActive.compareAndSet(true, false)){
            RtcLogger.info("{gsdk_voice}", "RtcVoice: perfrom leave room. mRtcActive " +
                    "value:" + mRtcActive);
            microphoneDisabled = false;
            allRemoteMuted = false;
            mutedUids.clear();
            destroyEngine();
            // Clearing teamId makes the next session use general mode unless setTeamId is called
            // again before joining.
            teamId = null;
            ActivityLifecycleRegistry.unregister(activity);
            activity = null;
        }else {
            RtcLogger.info("{gsdk_voice}", "RtcVoice: rtcEngine has been released.");
        }
    }


    @Override
    public void setSpeakerphoneOn(boolean speakerOn) {
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(speakerOn);
        }
    }

    @Override
    public void onTokenExpired() {
        if (activity != null) {
            // leaveRoom is posted to the UI thread, but the error below is sent at once, so the
            // caller can receive it before cleanup has run.
            activity.runOnUiThread(this::leaveRoom);
        }
        callbackProxy.onError(-1000, "token is expired.");
    }

    @Override
    public void onLeaveRequested() {
        if (activity != null) {
            activity.runOnUiThread(this::leaveRoom);
        }
    }

    @Override
    public void onAttached(Context context) {

    }

    @Override public void onDestroyed() {
        // Drops the proxy and the handler reference only; the engine and the room state are left
        // to leaveRoom.
        callbackProxy.release();
        eventHandler = null;
    }

    @SuppressWarnings("RedundantIfStatement")
    private boolean isExternalAudioDeviceOn(Context context) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn()
                || audioManager.isBluetoothA2dpOn()
                || audioManager.isBluetoothScoOn()) {
            return true;
        } else {
            return false;
        }
    }

    public void setRemoteVolume(String uid, int volume) {
        if (rtcEngine != null) {
            // Volume is clamped to 0..100; for example, 150 becomes 100 and -5 becomes 0. With no
            // engine, the call does nothing and reports nothing.
            if (volume < 0) {
                volume = 0;
            } else if (volume > 100) {
                volume = 100;
            }
            rtcEngine.AdjustRemoteAudioVolume(uid, volume);
        }
    }

    public int setRecordingVolume(int volume) {
        if (rtcEngine != null) {
            return rtcEngine.adjustRecordingSignalVolume(volume);
        }
        return ERROR_CODE;
    }

    public int setTeamId(String teamId) {
        // A team id is accepted only before the engine exists, because initEngine reads it once
        // when choosing the mode; returns 0 when stored.
        if (rtcEngine != null) {
            return ERROR_CODE;
        }
        this.teamId = teamId;
        return 0;
    }

    public int setAudioSendMode(RangeAudioMode mode) {
        if (rtcEngine != null) {
            return this.rtcEngine.SetAudioSendMode(toEngineRangeMode(mode));
        }
        return ERROR_CODE;
    }

    private RtcEngine.RangeAudioMode toEngineRangeMode(RangeAudioMode mode) {
        // Any value other than TEAM or WORLD maps to UNDEFINED; a null mode throws
        // NullPointerException from the switch.
        switch (mode) {
            case RANGE_AUDIO_MODE_TEAM:
                return RtcEngine.RangeAudioMode.RANGE_AUDIO_MODE_TEAM;
            case RANGE_AUDIO_MODE_WORLD:
                return RtcEngine.RangeAudioMode.RANGE_AUDIO_MODE_WORLD;
            default:
                return RtcEngine.RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
        }
    }

    public int setAudioRecvMode(RangeAudioMode mode) {
        if (rtcEngine != null) {
            return this.rtcEngine.SetAudioRecvMode(toEngineRangeMode(mode));
        }
        return ERROR_CODE;
    }

    public int updateAudioRecvRange(int minRange, int maxRange) {
        if (rtcEngine != null) {
            return this.rtcEngine.UpdateAudioRecvRange(minRange, maxRange);
        }
        return ERROR_CODE;
    }

    public int updateSelfPosition(int selfX, int selfY, int selfZ) {
        if (rtcEngine != null) {
            return this.rtcEngine.UpdateSelfPosition(selfX, selfY, selfZ);
        }
        return ERROR_CODE;
    }

    /**
     * Inner listener that reads and writes the enclosing engine's state; joinRoom registers a new
     * instance for each session it starts.
     */
    class ActivityLifecycleListener implements LifecycleCallback {
        private ActivityLifecycleListener() {
        }

        @Override
        public void onStart(Activity activity) {
            receiverRegistrar.registerReceivers(activity);
            RtcLogger.info("{gsdk_voice}", "RtcVoice: fragment onStart, rtc enableAudio.");
            if (rtcEngine != null) {
                rtcEngine.enableAudio();
            }
        }

        @Override
        public void onResume(Activity activity) {
            if (rtcEngine != null) {
                RtcLogger.info("{gsdk_voice}", "RtcVoice: Fragment onResume, mDisableMicrophone" +
                                "=%s, mMuteAllUids=%s, mMuteUids=%s", microphoneDisabled,
                        allRemoteMuted, mutedUids.toString());
                // Replays the full recorded mute state after onPause forced everything muted;
                // individual uids are muted again after the global remote flag is applied.
                rtcEngine.muteLocalAudioStream(microphoneDisabled);
                rtcEngine.muteAllRemoteAudioStreams(allRemoteMuted);
                for (String uid : mutedUids) {
                    rtcEngine.muteRemoteAudioStream(uid, true);
                }
            }
            requestAudioFocus(activity);
        }

        @Override
        public void onPause(Activity activity) {
            if (rtcEngine != null) {
                // Mutes both directions without changing the recorded flags, so onResume can
                // restore the earlier state.
                rtcEngine.muteLocalAudioStream(true);
                rtcEngine.muteAllRemoteAudioStreams(true);
            }
            abandonAudioFocus(activity);
        }

        @Override
        public void onStop(Activity activity) {
            receiverRegistrar.unregisterReceivers(activity);
            RtcLogger.warn("{gsdk_voice}", "RtcVoice: fragment onStop, rtc disableAudio.");
            if (rtcEngine != null) {
                // Audio is only disabled here; the engine and the room stay alive until leaveRoom.
                rtcEngine.disableAudio();
            }
        }

        @Override
        public void onDestroy(Activity activity) {
            //activity destroy, and force leave room
            if (mRtcActive.get()) {
                RtcLogger.warn("{gsdk_voice}", "RtcVoice: fragment onDestory, perform to leaveRoom.");
                leaveRoom();
            }
        }

        private void abandonAudioFocus(Context context){
            AudioManager audioManager =(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }
            // Before API 26 the older focus call with a null listener is used; from API 26 an
            // AUDIOFOCUS_GAIN AudioFocusRequest is built instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocus(null);
            }else {
                audioManager.abandonAudioFocusRequest(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build());
            }
        }

        private void requestAudioFocus(Context context){
            AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService
                    (Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build());
            }
        }

    }
}

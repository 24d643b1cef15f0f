/*
 * Stand-in for the real-time voice engine, its servers and the device's audio (not rebuilt). It
 * keeps the last value each setting was given (state, by method name), answers 0, and tells its
 * event handler of a join and a leave. One engine exists at a time (current()).
 */
package com.ss.video.rtc.engine;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RtcEngine {
    public enum RtcMode {
        RTC_MODE_GENERAL, RTC_MODE_LOCAL_AUDIO
    }

    public enum RangeAudioMode {
        RANGE_AUDIO_MODE_UNDEFINED, RANGE_AUDIO_MODE_TEAM, RANGE_AUDIO_MODE_WORLD
    }

    private static RtcEngine sCurrent;
    private static String sDeviceId;
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    public final IRtcEngineEventHandler handler;
    private String channel;
    private String uid;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.handler = handler;
        state.put("appId", appId);
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        sCurrent = new RtcEngine(appId, handler);
        return sCurrent;
    }

    public static synchronized void destroy() {
        sCurrent = null;
    }

    public static synchronized RtcEngine current() {
        return sCurrent;
    }

    public static void setDeviceId(String deviceId) {
        sDeviceId = deviceId;
    }

    private int keep(String setting, Object value) {
        state.put(setting, value);
        return 0;
    }

    public void disableVideo() {
        keep("video", false);
    }

    public void enableAudio() {
        keep("audio", true);
    }

    public void disableAudio() {
        keep("audio", false);
    }

    public void setChannelProfile(int profile) {
        keep("channelProfile", profile);
    }

    public void SetRtcMode(RtcMode mode) {
        keep("rtcMode", mode);
    }

    public int setClientRole(int role) {
        return keep("clientRole", role);
    }

    public void SetTeamId(String teamId) {
        keep("teamId", teamId);
    }

    public void enableAudioVolumeIndication(int interval, int smooth) {
        keep("volumeIndication", interval + "/" + smooth);
    }

    public void enableAudioQualityIndication(boolean enable) {
        keep("qualityIndication", enable);
    }

    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        keep("defaultMuteAllRemote", mute);
    }

    public void setDefaultAudioRouteToSpeakerPhone(boolean speaker) {
        keep("defaultSpeakerphone", speaker);
    }

    public void setEnableSpeakerphone(boolean speaker) {
        keep("speakerphone", speaker);
    }

    public void startPreview() {
        keep("preview", true);
    }

    /**
     * Reports success at once, on the calling thread, with elapsed 0, whatever the token or
     * channel, unlike the real engine, which reports a join only later, once its servers accept
     * it.
     */
    public void joinChannel(String token, String channel, String info, String uid) {
        this.channel = channel;
        this.uid = uid;
        keep("token", String.valueOf(token));
        handler.onJoinChannelSuccess(channel, uid, 0);
    }

    public void leaveChannel() {
        if (channel != null) {
            channel = null;
            handler.onLeaveChannel();
        }
    }

    public int muteLocalAudioStream(boolean mute) {
        return keep("muteLocal", mute);
    }

    public int muteAllRemoteAudioStreams(boolean mute) {
        return keep("muteAllRemote", mute);
    }

    public int muteRemoteAudioStream(String uid, boolean mute) {
        return keep("muteRemote:" + uid, mute);
    }

    public void AdjustRemoteAudioVolume(String uid, int volume) {
        keep("remoteVolume:" + uid, volume);
    }

    public int adjustRecordingSignalVolume(int volume) {
        return keep("recordingVolume", volume);
    }

    public int SetAudioSendMode(RangeAudioMode mode) {
        return keep("sendMode", mode);
    }

    public int SetAudioRecvMode(RangeAudioMode mode) {
        return keep("recvMode", mode);
    }

    public int UpdateAudioRecvRange(int minRange, int maxRange) {
        return keep("recvRange", minRange + ".." + maxRange);
    }

    public int UpdateSelfPosition(int x, int y, int z) {
        return keep("position", x + "," + y + "," + z);
    }
}

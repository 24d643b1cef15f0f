/*
 * Stand-in for the real-time voice engine (not rebuilt): the events an engine reports.
 */
package com.ss.video.rtc.engine;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public String uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
    }

    public void onLeaveChannel() {
    }

    public void onUserJoined(String uid, int elapsed) {
    }

    public void onUserOffline(String uid, int reason) {
    }

    public void onUserMuteAudio(String uid, boolean muted) {
    }

    public void onError(int err) {
    }

    public void onConnectionLost() {
    }

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onTokenWillExpire() {
    }
}

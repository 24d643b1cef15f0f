/*
 * Base class for voice room events. Subclasses must implement onSuccess and onError. The other
 * hooks have empty default bodies, so a subclass overrides only the events it needs.
 */
package com.bytedance.ttgame.module.rtc.api;

import androidx.annotation.Nullable;

public abstract class AudioCallback {
    public abstract void onSuccess(@Nullable AudioResult result);

    public void onLeaveChannel() {

    }

    public void onUserMuteAudio(String userId, boolean muted) {

    }

    public void onUserJoined(String userId, int elapsed) {

    }

    public void onUserOffline(String userId, int reason) {

    }

    /**
     * RtcService calls this with code -1 when the microphone permission is denied.
     */
    public abstract void onError(int err, String msg);

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {

    }

    public void onConnectionLost() {

    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {

    }
}

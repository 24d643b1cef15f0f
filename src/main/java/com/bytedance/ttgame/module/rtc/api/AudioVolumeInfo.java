package com.bytedance.ttgame.module.rtc.api;

/**
 * How loud one speaker is, 0 to 255.
 */
public class AudioVolumeInfo {
    public final String uid;
    public final int volume;

    public AudioVolumeInfo(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}

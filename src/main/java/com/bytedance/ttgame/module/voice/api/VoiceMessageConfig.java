/*
 * A config filled by its Builder, which writes straight into one instance and returns that same
 * instance from build. Expiry defaults to 7 days and play mode to 0; the store path and both
 * listeners stay null unless set.
 */
package com.bytedance.ttgame.module.voice.api;

import java.util.concurrent.TimeUnit;

/**
 * Where voice files are kept and for how long, the play mode and the listeners.
 */
public class VoiceMessageConfig {
    private String voiceStorePath;
    /**
     * Read together with unit; setExpireTime replaces both at once.
     */
    private long expireTime = 7;
    private TimeUnit unit = TimeUnit.DAYS;
    /**
     * Stays 0 unless setPlayMode is called, which its note gives as short clips.
     */
    private int playMode;
    private IPlayVoiceListener playVoiceListener;
    private IRecordVoiceListener recordVoiceListener;

    public String getVoiceStorePath() {
        return voiceStorePath;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    public int getPlayMode() {
        return playMode;
    }

    public IPlayVoiceListener getPlayVoiceListener() {
        return playVoiceListener;
    }

    public IRecordVoiceListener getRecordVoiceListener() {
        return recordVoiceListener;
    }

    public static class Builder {
        /**
         * build returns this instance itself, so setters called after build still change the
         * config already handed out, and two builds give the same object.
         */
        private final VoiceMessageConfig config = new VoiceMessageConfig();

        public Builder setVoiceStorePath(String voiceStorePath) {
            config.voiceStorePath = voiceStorePath;
            return this;
        }

        /**
         * Files older than this are deleted when the service starts; 7 days when not set.
         */
        public Builder setExpireTime(long expireTime, TimeUnit unit) {
            // The values are not checked; a zero or negative time is stored as given.
            config.expireTime = expireTime;
            config.unit = unit;
            return this;
        }

        /**
         * 0: short clips, 1: long clips.
         */
        public Builder setPlayMode(int playMode) {
            config.playMode = playMode;
            return this;
        }

        public Builder setPlayVoiceListener(IPlayVoiceListener listener) {
            config.playVoiceListener = listener;
            return this;
        }

        public Builder setRecordVoiceListener(IRecordVoiceListener listener) {
            config.recordVoiceListener = listener;
            return this;
        }

        public VoiceMessageConfig build() {
            return config;
        }
    }
}

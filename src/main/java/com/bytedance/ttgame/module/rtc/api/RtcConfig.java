/*
 * Holds voice room settings, filled through Builder and read through getters; the class has no
 * public setters. Unset values keep their defaults: no app id, role 1, a 1000 ms volume interval,
 * a smoothing of 3, and both flags off.
 */
package com.bytedance.ttgame.module.rtc.api;

/**
 * The voice room's settings.
 */
public class RtcConfig {
    private String rtcAppId;
    private int clientRole = 1;
    private int volumeIndicationInternal = 1000;
    private int volumeIndicationSmooth = 3;
    private boolean qualityIndication;
    private boolean defaultMuteAllRemote;

    public String getRtcAppId() {
        return rtcAppId;
    }

    /**
     * 1: speaks and listens; 2: only listens.
     */
    public int getClientRole() {
        return clientRole;
    }

    /**
     * Milliseconds between volume reports; 0 turns them off.
     */
    public int getVolumeIndicationInternal() {
        return volumeIndicationInternal;
    }

    public int getVolumeIndicationSmooth() {
        return volumeIndicationSmooth;
    }

    public boolean isQualityIndication() {
        return qualityIndication;
    }

    public boolean isDefaultMuteAllRemote() {
        return defaultMuteAllRemote;
    }

    public static class Builder {
        /**
         * The builder writes into one RtcConfig and build returns that same object. So a setter
         * called after build changes a config already handed out, and two build calls give one
         * shared instance.
         */
        private final RtcConfig config = new RtcConfig();

        public Builder setRtcAppId(String rtcAppId) {
            config.rtcAppId = rtcAppId;
            return this;
        }

        public Builder setClientRole(int clientRole) {
            config.clientRole = clientRole;
            return this;
        }

        /**
         * Interval and smoothing are set together, so setVolumeIndication(0, 3) turns volume
         * reports off.
         */
        public Builder setVolumeIndication(int interval, int smooth) {
            config.volumeIndicationInternal = interval;
            config.volumeIndicationSmooth = smooth;
            return this;
        }

        public Builder setQualityIndication(boolean qualityIndication) {
            config.qualityIndication = qualityIndication;
            return this;
        }

        public Builder setDefaultMuteAllRemote(boolean defaultMuteAllRemote) {
            config.defaultMuteAllRemote = defaultMuteAllRemote;
            return this;
        }

        public RtcConfig build() {
            return config;
        }
    }
}

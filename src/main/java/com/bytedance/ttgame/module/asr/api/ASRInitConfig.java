/*
 * Holds what speech recognition starts with, and does not change: the activity, the init listener,
 * a play mode and the voice playback listener. Each value is kept as given, null included, and
 * read back unchanged through its getter.
 */
package com.bytedance.ttgame.module.asr.api;

import android.app.Activity;

import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;

/**
 * What speech recognition starts with: the activity, who hears the engine, and how recordings
 * play back.
 */
public class ASRInitConfig {
    private final Activity activity;
    private final IASRInitListener initListener;
    private final int playMode;
    private final IPlayVoiceListener playVoiceListener;

    public ASRInitConfig(Activity activity, IASRInitListener initListener, int playMode,
                         IPlayVoiceListener playVoiceListener) {
        this.activity = activity;
        this.initListener = initListener;
        this.playMode = playMode;
        this.playVoiceListener = playVoiceListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public IASRInitListener getInitListener() {
        return initListener;
    }

    public int getPlayMode() {
        return playMode;
    }

    public IPlayVoiceListener getPlayVoiceListener() {
        return playVoiceListener;
    }
}

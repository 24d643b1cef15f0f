/*
 * Declares the voice message operations: setup from an activity and a config, playing one id or a
 * list of ids, stopping, recording with upload or cancel, and release.
 */
package com.bytedance.ttgame.module.voice.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;

import java.util.List;

/**
 * Voice messages: record and upload, download and play.
 */
public interface IVoiceMessageService extends IService {
    void initWithConfig(Activity activity, VoiceMessageConfig config);

    void play(String voiceId);

    void play(List<String> voiceIds);

    void stop();

    void beginRecord();

    void endRecordAndUpload();

    void cancelRecord();

    void release();
}

/*
 * Service contract for speech recognition: setup, recording start and stop, teardown, and playback
 * of stored voices.
 */
package com.bytedance.ttgame.module.asr.api;

import com.bytedance.ttgame.framework.module.spi.IService;

import java.util.List;

public interface ISpeechRecognitionService extends IService {

    void init(ASRInitConfig asrConfig);

    void startRecord();

    void stopRecord();

    void unInit();

    void playVoice(List<String> voiceList);

    void stopVoice();
}

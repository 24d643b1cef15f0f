package com.bytedance.ttgame.module.voice.api;

public interface IUploadVoiceListener {
    void onError(int code, String message);

    /**
     * voiceId: the server's id of the uploaded voice.
     */
    void onUploadSuccess(String voiceId);
}

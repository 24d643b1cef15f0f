package com.bytedance.ttgame.module.voice.api;

public interface IRecordVoiceListener {
    void onStart();

    /**
     * -101: too short; -102: the recorder failed; -103: the upload failed.
     */
    void onError(int code, String message);

    /**
     * Milliseconds left, in the last ten seconds of the longest recording.
     */
    void onTick(long millisUntilFinished);

    void onTickFinish();

    void onComplete(long duration);

    void onUploadSuccess(String voiceId);
}

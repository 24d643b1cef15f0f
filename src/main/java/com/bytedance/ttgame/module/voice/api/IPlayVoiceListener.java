/*
 * Callbacks for playing voices: start, completion, errors with their codes, and the downloaded
 * file.
 */
package com.bytedance.ttgame.module.voice.api;

import java.io.File;

public interface IPlayVoiceListener {
    void onStart(String voiceId);

    /**
     * -201: the player failed; -202: the download failed.
     */
    void onError(int code, String message);

    void onComplete(String voiceId);

    void onDownLoadSuccess(String voiceId, File file);
}

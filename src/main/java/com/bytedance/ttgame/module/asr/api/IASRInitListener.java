/*
 * Callbacks through which SpeechRecognitionService reports engine setup, start, stop, errors,
 * partial text and final upload outcomes; the start, stop and partial-result callbacks default to
 * doing nothing.
 */
package com.bytedance.ttgame.module.asr.api;

public interface IASRInitListener {
    void initSuccess(String initResult);

    void initFiled(int errorCode, String errorMsg);

    default void engineStart(String result) {
    }

    default void engineStop(String result) {
    }

    void engineError(String result);

    default void partialResult(String result) {
    }

    void finalResultSuccess(String requestId, String result);

    void finalResultFailed(String requestId, int errorCode, String errorMsg);

}

package app.optional.voice;

import java.io.File;

/**
 * Hears one recording. The recorder reports start, countdown, time-out, error, cancel and
 * completion; they reach the onRecord* methods that the voice manager implements.
 */
public interface RecordListener {
    void onRecordStart();

    void onRecordCancel();

    /**
     * -1: the recording was too short; otherwise the recorder's error.
     */
    void onRecordError(int errorType);

    void onRecordTick(long time);

    void onRecordTickFinish();

    void onRecordFinished(File resultFile, long duration);

    default void onStart() {
        onRecordStart();
    }

    default void onCountdown(long millisUntilFinished) {
        onRecordTick(millisUntilFinished);
    }

    default void onTimeout() {
        onRecordTickFinish();
    }

    default void onError(int errorType) {
        onRecordError(errorType);
    }

    default void onCancel() {
        onRecordCancel();
    }

    default void onComplete(File file, long duration) {
        onRecordFinished(file, duration);
    }
}

/*
 * Delivers voice record and play events to two listeners on the Android main thread. Each event
 * method checks whether it is already on the main looper's thread and dispatches at once;
 * otherwise it posts the same dispatch to the AppExecutors main-thread executor. The dispatch
 * helpers read the listener fields at delivery time, so release() also silences events still
 * waiting in the queue. Recording, tick and upload events go to the record listener, while
 * download, start, error and completion of playback go to the play listener.
 */
package app.optional.voice;

import android.os.Looper;

import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;
import com.bytedance.ttgame.module.voice.api.IRecordVoiceListener;

import java.io.File;

public class VoiceCallbackDispatcher {
    /**
     * Both listener fields are cleared by release and read only inside the dispatch helpers.
     */
    private IPlayVoiceListener playListener;
    private IRecordVoiceListener recordListener;
    /**
     * Supplies the main-thread executor used when an event arrives from another thread.
     */
    private AppExecutors executor;

    public VoiceCallbackDispatcher(IPlayVoiceListener playListener,
                                   IRecordVoiceListener recordListener, AppExecutors executor) {
        this.playListener = playListener;
        this.recordListener = recordListener;
        this.executor = executor;
    }

    /**
     * Every event method, onRecordStart to onPlayComplete, follows the same pattern: dispatch
     * directly on the main thread, otherwise post the same dispatch to the main-thread executor.
     */
    void onRecordStart() {
        if (isMainThread()) {
            dispatchRecordStart();
        } else {
            // When posted, the background caller returns before the listener runs, and delivery
            // happens on a later turn of the main loop.
            executor.mainThread().execute(this::runRecordStart);
        }
    }

    private void runRecordStart() {
        dispatchRecordStart();
    }

    void onRecordError(int errCode, String errMessage) {
        if (isMainThread()) {
            dispatchRecordError(errCode, errMessage);
        } else {
            // The lambda captures errCode and errMessage, so the values passed at call time are
            // the ones delivered.
            executor.mainThread().execute(() -> runRecordError(errCode, errMessage));
        }
    }

    private void runRecordError(int errCode, String errMessage) {
        dispatchRecordError(errCode, errMessage);
    }

    /**
     * Ticks from a background thread arrive asynchronously. Each posted tick carries the duration
     * captured when onRecordTick was called.
     */
    void onRecordTick(long duration) {
        if (isMainThread()) {
            dispatchRecordTick(duration);
        } else {
            executor.mainThread().execute(() -> runRecordTick(duration));
        }
    }

    private void runRecordTick(long duration) {
        dispatchRecordTick(duration);
    }

    /**
     * Has no argument and otherwise follows the same main-thread check as the other events.
     */
    void onRecordTickFinish() {
        if (isMainThread()) {
            dispatchRecordTickFinish();
        } else {
            executor.mainThread().execute(this::runRecordTickFinish);
        }
    }

    private void runRecordTickFinish() {
        dispatchRecordTickFinish();
    }

    void onRecordComplete(long duration) {
        if (isMainThread()) {
            dispatchRecordComplete(duration);
        } else {
            executor.mainThread().execute(() -> runRecordComplete(duration));
        }
    }

    private void runRecordComplete(long duration) {
        dispatchRecordComplete(duration);
    }

    /**
     * Upload success is reported to the record listener, not the play listener.
     */
    void onUploadSuccess(String voiceId) {
        if (isMainThread()) {
            dispatchRecordUpload(voiceId);
        } else {
            executor.mainThread().execute(() -> runRecordUpload(voiceId));
        }
    }

    private void runRecordUpload(String voiceId) {
        dispatchRecordUpload(voiceId);
    }

    /**
     * A finished download goes to the play listener with both the voice id and the local file.
     */
    void onVoiceDownloaded(String voiceId, File file) {
        if (isMainThread()) {
            dispatchPlayDownload(voiceId, file);
        } else {
            executor.mainThread().execute(() -> runPlayDownload(voiceId, file));
        }
    }

    private void runPlayDownload(String voiceId, File file) {
        dispatchPlayDownload(voiceId, file);
    }

    void onPlayStart(String voiceId) {
        if (isMainThread()) {
            dispatchPlayStart(voiceId);
        } else {
            executor.mainThread().execute(() -> runPlayStart(voiceId));
        }
    }

    private void runPlayStart(String voiceId) {
        dispatchPlayStart(voiceId);
    }

    void onPlayError(int errCode, String errMessage) {
        if (isMainThread()) {
            dispatchPlayError(errCode, errMessage);
        } else {
            executor.mainThread().execute(() -> runPlayError(errCode, errMessage));
        }
    }

    private void runPlayError(int errCode, String errMessage) {
        dispatchPlayError(errCode, errMessage);
    }

    /**
     * Completion carries only the id; any error is reported separately through onPlayError.
     */
    void onPlayComplete(String id) {
        if (isMainThread()) {
            dispatchPlayComplete(id);
        } else {
            executor.mainThread().execute(() -> runPlayComplete(id));
        }
    }

    private void runPlayComplete(String id) {
        dispatchPlayComplete(id);
    }

    /**
     * Clears only the listener references and keeps the executor, so later calls from background
     * threads still post a task before reaching the null checks.
     */
    public void release() {
        this.playListener = null;
        this.recordListener = null;
    }

    /**
     * Each dispatch checks for null, so events after release are dropped without error.
     */
    private void dispatchRecordStart() {
        if (recordListener != null) {
            recordListener.onStart();
        }
    }

    private void dispatchRecordError(int errCode, String errMessage) {
        if (recordListener != null) {
            recordListener.onError(errCode, errMessage);
        }

    }

    private void dispatchRecordTick(long duration) {
        if (recordListener != null) {
            recordListener.onTick(duration);
        }
    }

    private void dispatchRecordTickFinish() {
        if (recordListener != null) {
            recordListener.onTickFinish();
        }
    }

    private void dispatchRecordComplete(long duration) {
        if (recordListener != null) {
            recordListener.onComplete(duration);
        }
    }

    private void dispatchRecordUpload(String voiceId) {
        if (recordListener != null) {
            recordListener.onUploadSuccess(voiceId);
        }
    }

    private void dispatchPlayDownload(String voiceId, File file) {
        if (playListener != null) {
            playListener.onDownLoadSuccess(voiceId, file);
        }
    }

    private void dispatchPlayStart(String voiceId) {
        if (playListener != null) {
            playListener.onStart(voiceId);
        }
    }

    private void dispatchPlayError(int errCode, String errMessage) {
        if (playListener != null) {
            playListener.onError(errCode, errMessage);
        }
    }

    private void dispatchPlayComplete(String id) {
        if (playListener != null) {
            playListener.onComplete(id);
        }
    }

    private boolean isMainThread() {
        // Compares the current thread with the main looper's thread, so a worker thread that has
        // its own Looper still counts as off the main thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}

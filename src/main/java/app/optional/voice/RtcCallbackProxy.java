/*
 * Wraps the game's AudioCallback so that each room event is re-posted to the main looper and
 * delivered there. Each override captures its arguments in an Event lambda. When the posted task
 * runs, it reads the current callback, so events queued before release but run after it are
 * dropped. The field is volatile so a release made on any thread is seen by the main thread's
 * check.
 */
package app.optional.voice;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo;

/**
 * Hands the room's events to the game's callback on the main thread; after release they are
 * dropped.
 */
public class RtcCallbackProxy extends AudioCallback {
    /**
     * This handler is bound to the main looper, so every delivery runs on the main thread,
     * whichever thread the engine calls from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile AudioCallback callback;

    public RtcCallbackProxy(AudioCallback callback) {
        this.callback = callback;
    }

    private interface Event {
        void deliver(AudioCallback target);
    }

    private void post(final Event event) {
        mainHandler.post(() -> {
            // The callback is read once into a local, so the null check and the call see the same
            // value even if release runs between them.
            AudioCallback target = callback;
            if (target != null) {
                event.deliver(target);
            }
        });
    }

    public void release() {
        // Queued tasks are not removed; they still run, find null and do nothing.
        callback = null;
    }

    @Override
    public void onSuccess(AudioResult result) {
        post(target -> target.onSuccess(result));
    }

    @Override
    public void onLeaveChannel() {
        // Events with no arguments use a method reference instead of a capturing lambda.
        post(AudioCallback::onLeaveChannel);
    }

    @Override
    public void onUserMuteAudio(String userId, boolean muted) {
        post(target -> target.onUserMuteAudio(userId, muted));
    }

    @Override
    public void onUserJoined(String userId, int elapsed) {
        post(target -> target.onUserJoined(userId, elapsed));
    }

    @Override
    public void onUserOffline(String userId, int reason) {
        post(target -> target.onUserOffline(userId, reason));
    }

    @Override
    public void onError(int err, String msg) {
        post(target -> target.onError(err, msg));
    }

    @Override
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        post(target -> target.onNetworkQuality(uid, txQuality, rxQuality));
    }

    @Override
    public void onConnectionLost() {
        post(AudioCallback::onConnectionLost);
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        post(target -> target.onAudioVolumeIndication(speakers, totalVolume));
    }
}

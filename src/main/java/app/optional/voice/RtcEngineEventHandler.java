/*
 * Adapts the RTC engine's event handler to RtcCallbackProxy, which then delivers each event on the
 * main thread. Most events pass through unchanged. Join success becomes an AudioResult, an error
 * code gets a text message, and volume entries are copied into the API's own type. Leave and token
 * expiry also go to the RtcEventListener.
 */
package app.optional.voice;

import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.ss.video.rtc.engine.IRtcEngineEventHandler;

/**
 * Turns the engine's events into the game's callback events; an expiring token and a leave the
 * engine made by itself go to the room's owner.
 */
public class RtcEngineEventHandler extends IRtcEngineEventHandler {
    private final RtcEventListener listener;
    private final RtcCallbackProxy callback;

    public RtcEngineEventHandler(RtcEventListener listener, RtcCallbackProxy callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
        // Channel, user id and elapsed time are packed into one AudioResult for onSuccess.
        callback.onSuccess(new AudioResult(channel, uid, elapsed));
    }

    @Override
    public void onLeaveChannel() {
        // The game's callback is queued first, then the owner is told. The owner call is made
        // directly on the engine's thread, not through the main-thread post.
        callback.onLeaveChannel();
        listener.onLeaveRequested();
    }

    @Override
    public void onUserJoined(String uid, int elapsed) {
        callback.onUserJoined(uid, elapsed);
    }

    @Override
    public void onUserOffline(String uid, int reason) {
        callback.onUserOffline(uid, reason);
    }

    @Override
    public void onUserMuteAudio(String uid, boolean muted) {
        callback.onUserMuteAudio(uid, muted);
    }

    @Override
    public void onError(int err) {
        // The engine gives only a code, so the message is built from it: err 10 gives "rtc engine
        // error 10".
        callback.onError(err, "rtc engine error " + err);
    }

    @Override
    public void onConnectionLost() {
        callback.onConnectionLost();
    }

    @Override
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        callback.onNetworkQuality(uid, txQuality, rxQuality);
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // The engine's type and the API's type share the simple name AudioVolumeInfo, so the API
        // type is written out in full. Each entry keeps its uid and volume at the same index.
        com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo[] infos =
                new com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo[speakers.length];
        for (int i = 0; i < speakers.length; i++) {
            infos[i] = new com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo(speakers[i].uid, speakers[i].volume);
        }
        callback.onAudioVolumeIndication(infos, totalVolume);
    }

    @Override
    public void onTokenWillExpire() {
        // Only the owner hears this; the game's callback gets no event for it.
        listener.onTokenExpired();
    }
}

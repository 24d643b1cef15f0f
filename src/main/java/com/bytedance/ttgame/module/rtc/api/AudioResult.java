/*
 * Records a joined room and does not change: its id, the uid it was joined under, and an elapsed
 * value.
 */
package com.bytedance.ttgame.module.rtc.api;

/**
 * A room joined.
 */
public class AudioResult {
    public final String roomId;
    public final String uid;
    public final int elapsed;

    public AudioResult(String roomId, String uid, int elapsed) {
        this.roomId = roomId;
        this.uid = uid;
        this.elapsed = elapsed;
    }
}

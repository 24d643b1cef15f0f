package app.optional.voice;

/**
 * What the room's owner must act on.
 */
public interface RtcEventListener {
    void onTokenExpired();

    /**
     * The engine left the room by itself.
     */
    void onLeaveRequested();
}

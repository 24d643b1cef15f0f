/*
 * Hears how one voice playback goes: start, stop, error with a type, and finish.
 */
package app.optional.voice;

public interface PlayListener {
    void onPlayStart();

    void onPlayStop();

    void onPlayError(int errorType);

    void onPlayFinished();
}

package app.optional.voice;

public interface RecordController {
    void setConfig(RecordConfig config);

    void start();

    void stop();

    boolean isStarted();

    /**
     * Stops and deletes the recording.
     */
    void discard();

    void release();
}

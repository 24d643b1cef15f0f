package app.optional.voice;

/**
 * The record listener as VoiceRecorder takes it.
 */
public interface RecordCallback extends RecordListener {
}

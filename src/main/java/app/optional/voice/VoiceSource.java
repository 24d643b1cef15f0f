package app.optional.voice;

/**
 * Somewhere voice files come from.
 */
public interface VoiceSource {
    boolean isCached(String id);

    Object getVoiceFile(String id);
}

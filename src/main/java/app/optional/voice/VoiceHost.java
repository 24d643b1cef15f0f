package app.optional.voice;

import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;

/**
 * The service that owns a VoicePlayerManager.
 */
public interface VoiceHost {
    VoiceMessageConfig getConfig();

    /**
     * False once the host is released.
     */
    boolean isActive();
}

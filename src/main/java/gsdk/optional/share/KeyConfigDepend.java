package gsdk.optional.share;

import java.util.Map;

/**
 * The channels' keys, from the share settings.
 */
public class KeyConfigDepend {
    private final Map<String, String> keys;

    public KeyConfigDepend(Map<String, String> keys) {
        this.keys = keys;
    }

    /**
     * Null when the channel has no key.
     */
    public String getKey(String channel) {
        return keys == null ? null : keys.get(channel);
    }
}

/*
 * Reads the game's app id from the share settings map under "app_id", giving null when there is no
 * map or no such key.
 */
package gsdk.optional.share;

import java.util.Map;

/**
 * The game's ids, from the share settings.
 */
public class AppConfigDepend {
    private final Map<String, String> appConfig;

    public AppConfigDepend(Map<String, String> appConfig) {
        this.appConfig = appConfig;
    }

    public String getAppId() {
        return appConfig == null ? null : appConfig.get("app_id");
    }
}

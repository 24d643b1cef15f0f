package com.bytedance.ttgame.module.share.api.depend;

import java.util.Map;

/**
 * The share module's settings.
 */
public interface ITTShareConfig {
    /**
     * app_id: the game's id at the share info server.
     */
    Map<String, String> getAppConfig();

    /**
     * A key per channel, such as the Facebook app id under "facebook".
     */
    Map<String, String> getKeyConfig();
}

package com.bytedance.ttgame.module.adjust.api;

import android.content.Context;
import android.net.Uri;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IService;

import org.json.JSONObject;

/**
 * Install attribution: where the player came from, and the events the game tracks.
 */
public interface IAdjustService extends IService {
    void init(Context context, SdkConfig sdkConfig);

    void setPushToken(String token, Context context);

    void appWillOpenUrl(Uri uri, Context context);

    /**
     * extra: the event's partner parameters, string values only.
     */
    void onEventWithAdjust(String networkAuthId, String eventName, JSONObject extra);

    /**
     * The attribution id, "" before init.
     */
    String getAdid();
}

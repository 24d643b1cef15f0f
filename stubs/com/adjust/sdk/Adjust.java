/*
 * Stand-in for the Adjust attribution SDK (not served; an attribution service): it keeps what it is given (config, push token, opened links, tracked events, foreground state); an attribution arrives only when attributionReceived hands one in, as the server would.
 */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    private static AdjustConfig sConfig;
    private static AdjustAttribution sAttribution;
    private static String sPushToken;
    private static boolean sResumed;
    public static final List<Uri> openedUrls = new CopyOnWriteArrayList<>();
    public static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();

    public static void onCreate(AdjustConfig config) {
        sConfig = config;
    }

    public static void onResume() {
        sResumed = true;
    }

    public static void onPause() {
        sResumed = false;
    }

    public static boolean isResumed() {
        return sResumed;
    }

    public static void setPushToken(String token, Context context) {
        sPushToken = token;
    }

    public static String getPushToken() {
        return sPushToken;
    }

    public static void appWillOpenUrl(Uri uri, Context context) {
        openedUrls.add(uri);
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static AdjustAttribution getAttribution() {
        return sAttribution;
    }

    public static String getAdid() {
        return sAttribution == null ? null : sAttribution.adid;
    }

    public static AdjustConfig getConfig() {
        return sConfig;
    }

    /**
     * The attribution server's answer: kept, and handed to the config's listener.
     */
    public static void attributionReceived(AdjustAttribution attribution) {
        sAttribution = attribution;
        if (sConfig != null && sConfig.attributionListener != null) {
            sConfig.attributionListener.onAttributionChanged(attribution);
        }
    }
}

/*
 * Stand-in for the Adjust attribution SDK (not served; an attribution service): the settings Adjust starts with.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public final String appToken;
    public final String environment;
    public LogLevel logLevel;
    public boolean sendInBackground;
    public long[] appSecret;
    OnAttributionChangedListener attributionListener;
    OnDeeplinkResponseListener deeplinkListener;

    /**
     * The context argument is ignored in this stub, whereas the public Adjust config keeps the
     * application context.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
        this.deeplinkListener = listener;
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        this.appSecret = new long[]{secretId, info1, info2, info3, info4};
    }
}

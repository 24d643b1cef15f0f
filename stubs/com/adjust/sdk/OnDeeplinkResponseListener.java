/*
 * Stand-in for the Adjust attribution SDK (not served; an attribution service): decides whether Adjust opens a deferred deep link.
 */
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}

/*
 * Stand-in for the location SDK (device and server, not rebuilt): the SDK's settings: its context (none, as this stand-in is never initialised) and the mock location.
 */
package com.bytedance.bdlocation.client;

import android.content.Context;

import com.bytedance.bdlocation.BDLocation;

public class BDLocationConfig {
    private static Context sContext;
    private static volatile BDLocation sMockLocation;

    public static Context getContext() {
        return sContext;
    }

    public static void setMockLocation(BDLocation location) {
        sMockLocation = location;
    }

    static BDLocation getMockLocation() {
        return sMockLocation;
    }
}

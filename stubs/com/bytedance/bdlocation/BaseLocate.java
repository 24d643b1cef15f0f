/*
 * Stand-in for the location SDK (device and server, not rebuilt): the location server's lookup; without the server the answer is the place as given, not disputed.
 */
package com.bytedance.bdlocation;

import android.content.Context;

import net.norrilor.LocateResult;

public class BaseLocate {
    public static LocateResult getAndUploadLocation(BDLocation location, Context context) {
        if (location == null) {
            throw new IllegalArgumentException("no location to look up");
        }
        return new LocateResult(location.getCountry(), location.getCountryCode(),
                location.getAdministrativeArea(), location.getCity(), false);
    }
}

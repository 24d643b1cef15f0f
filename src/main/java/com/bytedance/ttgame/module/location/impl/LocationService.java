/*
 * Looks up the country through TelephonyManager, trying the network ISO code before the SIM one,
 * and answers null when neither is known.
 */
package com.bytedance.ttgame.module.location.impl;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.LocationInfo;

import java.util.Locale;

/**
 * The player's region, from the mobile network the device is on, else from its SIM.
 */
public class LocationService implements ILocationService {
    @Override
    public LocationInfo getLocationInfo(Context context) {
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service there is no source, so the answer is null.
        if (phone == null) {
            return null;
        }
        String country = phone.getNetworkCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = phone.getSimCountryIso();
        }
        // Locale.ROOT keeps the upper-casing independent of the device language.
        return TextUtils.isEmpty(country) ? null : new LocationInfo(country.toUpperCase(Locale.ROOT));
    }
}

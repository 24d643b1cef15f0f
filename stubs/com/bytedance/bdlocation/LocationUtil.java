/*
 * Stand-in for the location SDK (device and server, not rebuilt): geocoding with the device's Geocoder, and merging what GIS and the lookup add.
 */
package com.bytedance.bdlocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import net.norrilor.LocateResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtil {
    private static Geocoder sGeocoder;

    /**
     * The device's geocoder, made once, in English.
     */
    public static synchronized Geocoder geocoder(Context context) {
        if (sGeocoder == null) {
            sGeocoder = new Geocoder(context.getApplicationContext(), Locale.ENGLISH);
        }
        return sGeocoder;
    }

    /**
     * Null when the device knows no place there.
     */
    public static BDLocation geocode(Context context, BDLocation location) throws IOException {
        List<Address> found = geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        if (found == null || found.isEmpty()) {
            return null;
        }
        Address address = found.get(0);
        BDLocation place = new BDLocation(location);
        place.setCountry(address.getCountryName());
        place.setCountryCode(address.getCountryCode());
        place.setAdministrativeArea(address.getAdminArea());
        place.setCity(address.getLocality());
        return place;
    }

    public static boolean isEmpty(BDLocation location) {
        return location == null || TextUtils.isEmpty(location.getCountry());
    }

    public static BDLocation addGisGeocodeLocation(BDLocation location, BDLocation gis) {
        BDLocation merged = new BDLocation(location);
        if (!TextUtils.isEmpty(gis.getCountryCode())) {
            merged.setCountryCode(gis.getCountryCode());
        }
        merged.setIsDisputed(gis.getIsDisputed());
        return merged;
    }

    public static BDLocation locationResultToBDLocation(BDLocation location, LocateResult result) {
        BDLocation merged = new BDLocation(location);
        merged.setCountry(result.country);
        merged.setCountryCode(result.countryCode);
        merged.setAdministrativeArea(result.province);
        merged.setCity(result.city);
        merged.setIsDisputed(result.isDisputed);
        return merged;
    }
}

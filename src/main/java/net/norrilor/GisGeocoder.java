package net.norrilor;

import android.text.TextUtils;

import com.bytedance.bdlocation.BDLocation;

import java.util.Locale;

/**
 * Adds the ISO country code for a geocoded country name.
 */
public class GisGeocoder {
    /**
     * Null when the country name is not one Java knows.
     */
    public static BDLocation geocode(BDLocation location) {
        if (TextUtils.isEmpty(location.getCountry())) {
            return null;
        }
        for (String code : Locale.getISOCountries()) {
            if (new Locale("", code).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(location.getCountry())) {
                BDLocation gis = new BDLocation("gis", "gis");
                gis.setLatitude(location.getLatitude());
                gis.setLongitude(location.getLongitude());
                gis.setCountry(location.getCountry());
                gis.setCountryCode(code);
                return gis;
            }
        }
        return null;
    }
}

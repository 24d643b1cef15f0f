/*
 * Test helper that turns given coordinates into a mock location and then runs one location request
 * to show what it resolves to. mockLocation geocodes the point, adds GIS data when it can, passes
 * the result through the locate-and-upload step and stores the outcome as the mock in
 * BDLocationConfig. testGetCountryCode then starts a client and shows the first resolved location,
 * or a failure message, as a toast on the main thread.
 */
package com.bytedance.ttgame.module.location.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.BaseLocate;
import com.bytedance.bdlocation.LocationUtil;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.BDLocationException;

import net.norrilor.GisGeocoder;
import net.norrilor.LocateResult;

import java.io.IOException;

public class BDLocationTest {
    /**
     * Returns " " at once, so the result appears only as a later toast, never through the return
     * value. mockLocation runs first so the mock is already stored when the client starts.
     */
    public static String testGetCountryCode(Context context, double longitude, double latitude) {
        mockLocation(context, longitude, latitude);
        try {
            final BDLocationClient client = new BDLocationClient("projectG");
            client.startLocation(new BDLocationClient.Callback() {
                @Override
                public void onLocationChanged(@Nullable BDLocation location) {
                    // A null location is ignored and the client keeps running; the first non-null
                    // one stops it.
                    if (location != null) {
                        String country = location.getCountry();
                        String province = location.getAdministrativeArea();
                        String city = location.getCity();
                        String countryCode = location.getCountryCode();
                        String isDisputed = "是否争议地区：" + location.getIsDisputed();
                        final String msg = isDisputed + "  country: " + country + "   city: " + city + "     province: " + province + "  countryCode: " + countryCode;
                        // Toasts are posted to the main looper, since showing one needs a looper
                        // thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }
                        });
                        client.stopLocation();
                    }
                }

                @Override
                public void onError(@Nullable BDLocationException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "查询失败", Toast.LENGTH_LONG).show();
                            // On error, the client is stopped inside the posted runnable, on the
                            // main thread.
                            client.stopLocation();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return " ";
    }

    /**
     * Each step falls back to the previous result. A geocoding IOException leaves the location
     * null, and a GIS failure keeps the system geocode. A failed or null locate result keeps the
     * geocoded location as the mock.
     */
    private static void mockLocation(Context context, double longitude, double latitude) {
        BDLocation gpsLocation = new BDLocation("Android", "Android");
        gpsLocation.setLatitude(latitude);
        gpsLocation.setLongitude(longitude);
        BDLocation sysGeoLocation = null;
        try {
            sysGeoLocation = LocationUtil.geocode(context, gpsLocation);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // GIS data is added only when the system geocode gave a non-empty location, and any GIS
        // exception is swallowed.
        if (!LocationUtil.isEmpty(sysGeoLocation)) {
            //计算gis信息
            try {
                BDLocation gisGeoLocation = GisGeocoder.geocode(sysGeoLocation);
                if (gisGeoLocation != null) {
                    sysGeoLocation = LocationUtil.addGisGeocodeLocation(sysGeoLocation, gisGeoLocation);
                }
            } catch (Exception e) {

            }
        }

        LocateResult result = null;
        try {
            // Uses the context stored in BDLocationConfig, not the context passed in.
            result = BaseLocate.getAndUploadLocation(sysGeoLocation, BDLocationConfig.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        BDLocation location = sysGeoLocation;
        if (result != null) {
            location = LocationUtil.locationResultToBDLocation(sysGeoLocation, result);
        }
        // Whatever location survives, possibly null, becomes the mock.
        BDLocationConfig.setMockLocation(location);
    }
}

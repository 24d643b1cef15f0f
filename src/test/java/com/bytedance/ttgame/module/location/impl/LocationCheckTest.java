/*
 * Covers the location service. A debug helper geocodes a pair of coordinates and shows the result
 * as a toast listing dispute flag, country, city, province and country code, or a failure text
 * when there is no address. getLocationInfo takes the country from the mobile network's country
 * ISO, upper-cased, and returns null when that ISO is not set.
 */
package com.bytedance.ttgame.module.location.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;

import com.bytedance.bdlocation.LocationUtil;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.location.api.ILocationService;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LocationCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPlaceFromCoordinatesShowsItsCountryProvinceAndCityElseTheFailure() throws Exception {
        Address tokyo = new Address(Locale.ENGLISH);
        tokyo.setCountryName("Japan");
        tokyo.setAdminArea("Tokyo");
        tokyo.setLocality("Shibuya");
        tokyo.setCountryCode("JP");
        // The shadow geocoder returns this one address whatever coordinates are asked for.
        shadowOf(LocationUtil.geocoder(app)).setFromLocation(List.of(tokyo));
        BDLocationTest.testGetCountryCode(app, 139.7, 35.66);
        // The toast appears asynchronously, so the test waits for it before reading its text.
        LocalServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("是否争议地区：false  country: Japan   city: Shibuya     province: Tokyo  countryCode: JP",
                ShadowToast.getTextOfLatestToast());

        // An empty address list must lead to the failure toast instead of an address line.
        shadowOf(LocationUtil.geocoder(app)).setFromLocation(List.of());
        BDLocationTest.testGetCountryCode(app, 0.5, 0.5);
        LocalServer.await(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRegionComesFromTheMobileNetwork() {
        ILocationService location = ServiceManager.get().getService(ILocationService.class);
        assertEquals(null, location.getLocationInfo(app));
        // With a network country ISO of "jp", the result's country code is "JP".
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setNetworkCountryIso("jp");
        assertEquals("JP", location.getLocationInfo(app).getCountryCode());
    }
}

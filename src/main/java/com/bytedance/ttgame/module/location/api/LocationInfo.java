/*
 * Holds one country code, which LocationService upper-cases, so "us" arrives as "US".
 */
package com.bytedance.ttgame.module.location.api;

public class LocationInfo {
    private final String countryCode;

    public LocationInfo(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}

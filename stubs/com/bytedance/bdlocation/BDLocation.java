/*
 * Stand-in for the location SDK (device and server, not rebuilt): a location and the place it names.
 */
package com.bytedance.bdlocation;

public class BDLocation {
    private final String provider;
    private double latitude;
    private double longitude;
    private String country;
    private String countryCode;
    private String administrativeArea;
    private String city;
    private boolean isDisputed;

    public BDLocation(String provider, String source) {
        this.provider = provider;
    }

    BDLocation(BDLocation other) {
        this(other.provider, other.provider);
        latitude = other.latitude;
        longitude = other.longitude;
        country = other.country;
        countryCode = other.countryCode;
        administrativeArea = other.administrativeArea;
        city = other.city;
        isDisputed = other.isDisputed;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public void setAdministrativeArea(String administrativeArea) {
        this.administrativeArea = administrativeArea;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean getIsDisputed() {
        return isDisputed;
    }

    public void setIsDisputed(boolean isDisputed) {
        this.isDisputed = isDisputed;
    }
}

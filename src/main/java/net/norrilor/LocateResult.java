/*
 * Immutable holder for the country, its code, the province and the city resolved for a location,
 * plus whether the area is disputed. Every field is set once, in the constructor.
 */
package net.norrilor;

/**
 * The place the location server found for a location.
 */
public class LocateResult {
    public final String country;
    public final String countryCode;
    public final String province;
    public final String city;
    public final boolean isDisputed;

    public LocateResult(String country, String countryCode, String province, String city, boolean isDisputed) {
        this.country = country;
        this.countryCode = countryCode;
        this.province = province;
        this.city = city;
        this.isDisputed = isDisputed;
    }
}

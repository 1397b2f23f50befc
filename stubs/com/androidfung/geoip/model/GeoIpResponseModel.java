package com.androidfung.geoip.model;

/** Replacement for the geo-IP library's answer: the country and time zone of this device's IP. */
public class GeoIpResponseModel {
    private String country;
    private String countryCode;
    private String timezone;

    public String getCountry() { return country; }
    public String getCountryCode() { return countryCode; }
    public String getTimezone() { return timezone; }
}

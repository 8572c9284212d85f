/*
 * Immutable latitude and longitude pair, so one instance can be shared between threads once
 * published.
 */
package com.u14d.gps;

/**
 * 一次定位结果: 纬度和经度
 */
public class LocationInfo {

    private final double lat;
    private final double lng;

    public LocationInfo(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

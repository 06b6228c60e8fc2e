// Stand-in for the Baidu location SDK (a device, not served): one location fix as LocationClient reports it.
package com.baidu.location;

import java.util.List;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;
    private final List<Poi> poiList;

    BDLocation(double latitude, double longitude, float radius, String city, List<Poi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** The city, or null when the address was not asked for in the options. */
    public String getCity() {
        return city;
    }

    /** The places near the fix, or null when they were not asked for in the options. */
    public List<Poi> getPoiList() {
        return poiList;
    }
}

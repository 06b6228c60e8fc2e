/*
 * Read-only holder of one city name; unassigned, getCityName returns null.
 */
package com.norvalia.ehome.app;

public class CityBean {

    private String cityName;

    public String getCityName() {
        return cityName;
    }
}

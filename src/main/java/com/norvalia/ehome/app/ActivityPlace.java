/*
 * Pairs a name and an address string with a LocationBean held by reference, so the getter returns
 * the very object that was set and any change to it shows through.
 */
package com.norvalia.ehome.app;

/**
 * 活动地点
 */
public class ActivityPlace extends BaseModel {
    private String name;
    private String address;
    private LocationBean location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }
}

/*
 * Carries a chosen place as a display name and an address, plus the map SDK's PoiInfo. The three
 * are set separately, so nothing keeps the name and address in step with the PoiInfo.
 */
package com.norvalia.ehome.app;

import com.baidu.mapapi.search.core.PoiInfo;

public class PoiSelection {

    private String name;
    private String address;
    private PoiInfo poi;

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

    public PoiInfo getPoi() {
        return poi;
    }

    public void setPoi(PoiInfo poi) {
        this.poi = poi;
    }
}

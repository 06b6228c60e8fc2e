// Stand-in for the Baidu map SDK (a map renderer and server, not served): a place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public LatLng location;
    public POITYPE type;

    public enum POITYPE {
        POINT
    }
}

/*
 * Ties a Baidu map LatLng and the Marker object for it to a distance String, so callers can keep a
 * marker, its position and its distance text together in one object.
 */
package com.norvalia.ehome.app;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class NearbyMarkerBean implements Serializable{

    private LatLng latlng;

    private Marker marker;

    private String distance;

    public NearbyMarkerBean(){
    }

    public String getDistance()
    {
        return distance;
    }

    public void setDistance(String distance)
    {
        this.distance = distance;
    }

    public Marker getMarker()
    {
        return marker;
    }

    public void setMarker(Marker marker)
    {
        this.marker = marker;
    }

    public LatLng getLatlng()
    {
        return latlng;
    }

    public void setLatlng(LatLng latlng)
    {
        this.latlng = latlng;
    }

    /**
     * Labels the output "LovehutBean" rather than the class's own name, and prints latlng and
     * marker through their own toString, quoting only distance.
     */
    @Override
    public String toString()
    {
        return "LovehutBean{" +
                "latlng=" + latlng +
                ", marker=" + marker +
                ", distance='" + distance + '\'' +
                '}';
    }
}

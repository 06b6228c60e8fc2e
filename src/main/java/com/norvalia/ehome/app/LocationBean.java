/*
 * Carries a lat and lng pair as Strings on top of whatever BaseModel provides, with no numeric
 * conversion or range check.
 */
package com.norvalia.ehome.app;

public class LocationBean extends BaseModel{

    private String lat; 

    private String lng; 

    public LocationBean(){
    }

    public String getLat()
    {
        return lat;
    }

    public void setLat(String lat)
    {
        this.lat = lat;
    }

    public String getLng()
    {
        return lng;
    }

    public void setLng(String lng)
    {
        this.lng = lng;
    }

}

/*
 * Describes a shop: its name, a cover picture and a list of PhotoItem pictures, a check marker,
 * start and end times, normal and member discounts, business hours, order count, address, phone,
 * labels, coordinates, distance and intro. Every field is read-only here, so the shown code never
 * changes a shop after it is built.
 */
package com.norvalia.ehome.app;

import java.util.ArrayList;

public class ShopInfo {

    private String id;
    private String name;
    private String picUrl;
    /**
     * Declared as ArrayList rather than List, and getPics returns this same list, so edits by a
     * caller change the shop's pictures.
     */
    private ArrayList<PhotoItem> pics;
    private String isCheck;
    private String starttime;
    private String endtime;
    private String normalDiscount;
    private String memberDiscount;
    private String businessTime;
    private String orderCount;
    private String address;
    private String phone;
    private String labels;
    /**
     * The coordinates are doubles that start at 0.0, unlike the other fields, which start null.
     */
    private double latitude;
    private double longitude;
    private String distance;
    private String intro;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public ArrayList<PhotoItem> getPics() {
        return pics;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getNormalDiscount() {
        return normalDiscount;
    }

    public String getMemberDiscount() {
        return memberDiscount;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLabels() {
        return labels;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getIntro() {
        return intro;
    }
}

/*
 * Describes a scenic spot with an id, name, coordinates, opening time, score, ticket flag and
 * info, site, floor, view count, facilities, image path and intro. Only distance has a setter, so
 * the shown code can fill in or change that one field after the object exists.
 */
package com.norvalia.ehome.app;

public class ScenicSpot {

    private String id;
    private String name;
    /**
     * The coordinates are doubles that default to 0.0, so a spot whose coordinates were never set
     * reads as 0, 0 rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * Distance is text and the only mutable field; this class does not compute it from latitude
     * and longitude.
     */
    private String distance;
    private String suspend;
    private String facilities;
    private String path;
    private String openingTime;
    private String score;
    private String ticketFlag;
    private String ticketInfo;
    private String site;
    private String floor;
    private String viewCount;
    private String intro;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSuspend() {
        return suspend;
    }

    public String getFacilities() {
        return facilities;
    }

    public String getPath() {
        return path;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public String getScore() {
        return score;
    }

    public String getTicketFlag() {
        return ticketFlag;
    }

    public String getTicketInfo() {
        return ticketInfo;
    }

    public String getSite() {
        return site;
    }

    public String getFloor() {
        return floor;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getIntro() {
        return intro;
    }
}

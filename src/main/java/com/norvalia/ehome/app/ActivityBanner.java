/*
 * Read-only banner entry holding an id, the banner URL string and an activity name, address and
 * date, all as strings that no method in the class sets.
 */
package com.norvalia.ehome.app;

public class ActivityBanner {

    private String id;
    private String bannerUrl;
    private String activeName;
    private String activeAddress;
    private String activeDate;

    public String getId() {
        return id;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getActiveAddress() {
        return activeAddress;
    }

    public String getActiveDate() {
        return activeDate;
    }
}

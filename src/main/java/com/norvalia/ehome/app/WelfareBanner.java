/*
 * Read-only banner for one welfare item: its title, apply time, a list of key-value info rows and
 * the banner image URL.
 */
package com.norvalia.ehome.app;

import java.util.List;

public class WelfareBanner {

    private String welfareTitle;
    private String applyTime;
    private List<KeyValuePair> infoList;
    private String bannerUrl;

    public String getWelfareTitle() {
        return welfareTitle;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public List<KeyValuePair> getInfoList() {
        return infoList;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}

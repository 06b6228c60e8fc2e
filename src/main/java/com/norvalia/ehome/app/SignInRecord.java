/*
 * Read-only sign-in record: part label, picture list, content, city, creation time and user id. No
 * code here assigns the fields, so each stays null unless filled from outside.
 */
package com.norvalia.ehome.app;

import java.util.List;

public class SignInRecord {

    private String part;
    private List<String> pictures;
    private String content;
    private String city;
    private String createTime;
    private String appUserId;

    public String getPart() {
        return part;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getContent() {
        return content;
    }

    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAppUserId() {
        return appUserId;
    }
}

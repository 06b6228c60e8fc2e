/*
 * Read-only description of an app version: a numeric id, a name, an introduction, a file path, a
 * force flag, and a theme expiry flag with its own file path.
 */
package com.norvalia.ehome.app;

public class VersionBean {

    /**
     * This field is an int, so an unset id reads as 0 rather than null.
     */
    private int versionId;
    private String versionName;
    private String introduce;
    private String filepath;
    private String isforce;
    private String themeIsOutDate;
    private String themeFilepath;

    public int getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getIsforce() {
        return isforce;
    }

    public String getThemeIsOutDate() {
        return themeIsOutDate;
    }

    public String getThemeFilepath() {
        return themeFilepath;
    }
}

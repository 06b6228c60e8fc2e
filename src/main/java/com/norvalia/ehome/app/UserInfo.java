/*
 * Read-only public profile of a user: id, nickname, portrait, location, self-introduction, height,
 * birthday, education, star and income. All are Strings, so height, birthday and income arrive
 * unparsed, and each stays null unless filled from outside.
 */
package com.norvalia.ehome.app;

public class UserInfo {

    private String appUserId;
    private String nickname;
    private String portrait;
    private String location;
    private String selfIntroduction;
    /**
     * No units or formats are fixed for height or income; they are returned exactly as stored.
     */
    private String height;
    private String birthday;
    private String education;
    private String star;
    private String income;

    public String getAppUserId() {
        return appUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getLocation() {
        return location;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public String getHeight() {
        return height;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEducation() {
        return education;
    }

    public String getStar() {
        return star;
    }

    public String getIncome() {
        return income;
    }
}

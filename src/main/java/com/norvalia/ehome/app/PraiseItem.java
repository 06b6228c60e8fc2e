/*
 * Entry for a user linked to a target id, with a name, avatar URL, place, membership marker, duty
 * and income, all read-only, and a like status that can be set.
 */
package com.norvalia.ehome.app;

public class PraiseItem {

    private String appUserId;
    private String targetId;
    private String likeStatus;
    private String name;
    private String avatarUrl;
    private String place;
    private String isMember;
    private String duty;
    /**
     * Income, like the other fields, is text, so callers must parse it before any numeric use.
     */
    private String income;

    public String getAppUserId() {
        return appUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPlace() {
        return place;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getDuty() {
        return duty;
    }

    public String getIncome() {
        return income;
    }
}

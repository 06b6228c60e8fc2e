/*
 * Describes one marriage photo entry: its owner's id, nickname and portrait, its like and comment
 * counters, and the avatars shown with it. The identity fields are read-only here. The praised
 * state, counters and like status have setters, so an entry can be updated in place.
 */
package com.norvalia.ehome.app;

import java.util.List;

public class MarriageInfo {

    private String appUserId;
    private String nickName;
    private String portrait;
    private String photoId;
    private String userAccount;
    private String praised;
    /**
     * The counts are Strings, so a caller must parse one before changing it and write the new text
     * back through the setter.
     */
    private String praiseCount;
    private String commentCount;
    private String likeStatus;
    private List<UserAvatar> avatars;
    private String pictureUrl;

    public String getAppUserId() {
        return appUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getPraised() {
        return praised;
    }

    public void setPraised(String praised) {
        this.praised = praised;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this object.
     */
    public List<UserAvatar> getAvatars() {
        return avatars;
    }

    /** The photo's path on the file server (HTTP_URL_NEW_FILE + path). */
    public String getPictureUrl() {
        return pictureUrl;
    }
}

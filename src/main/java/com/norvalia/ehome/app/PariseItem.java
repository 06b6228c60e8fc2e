/*
 * Entry for a user in a list: id, head image URL, nickname, two position fields, workplace and a
 * certified marker, all read-only, plus a like status that has a setter.
 */
package com.norvalia.ehome.app;

public class PariseItem {

    private String userId;
    private String headUrl;
    private String nickName;
    private String position;
    private String altPosition;
    private String workplace;
    private String certified;
    /**
     * The only mutable field, so a change in like state updates this entry in place without
     * creating a new object.
     */
    private String likeStatus;

    public String getUserId() {
        return userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPosition() {
        return position;
    }

    public String getAltPosition() {
        return altPosition;
    }

    public String getWorkplace() {
        return workplace;
    }

    public String getCertified() {
        return certified;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }
}

/*
 * Read-only record tying a photo id and picture URL to a user (thumbAppUserId) with a nickname and
 * portrait, a creation time and a gold-coin value.
 */
package com.norvalia.ehome.app;

public class PictureThumb {

    private String photoId;
    /**
     * Named thumbAppUserId here, where other records use appUserId for the user id.
     */
    private String thumbAppUserId;
    private String nickName;
    private String portrait;
    private String pictureUrl;
    private String createTime;
    private String goldCoin;

    public String getPhotoId() {
        return photoId;
    }

    public String getThumbAppUserId() {
        return thumbAppUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoldCoin() {
        return goldCoin;
    }
}

/*
 * Read-only comment on a picture: the picture's id and URL, the commenter's id, nickname and
 * portrait, the time, the comment text, a gold-coin value and a type.
 */
package com.norvalia.ehome.app;

public class PictureComment {

    private String pictureId;
    private String appUserId;
    private String nickName;
    private String portrait;
    private String pictureUrl;
    private String publicTime;
    private String comment;
    /**
     * goldCoin and type are Strings, and this class gives them no numeric meaning.
     */
    private String goldCoin;
    private String type;

    public String getPictureId() {
        return pictureId;
    }

    public String getAppUserId() {
        return appUserId;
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

    public String getPublicTime() {
        return publicTime;
    }

    public String getComment() {
        return comment;
    }

    public String getGoldCoin() {
        return goldCoin;
    }

    public String getType() {
        return type;
    }
}

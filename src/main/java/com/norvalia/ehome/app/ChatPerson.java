/*
 * Plain data object describing one chat contact; all values are stored exactly as given, with text
 * kept as raw strings.
 */
package com.norvalia.ehome.app;

public class ChatPerson extends BaseModel {

    private String userId;
    private String avator;
    private String nickname;
    private String message;
    /**
     * Kept as a plain string; no time format is enforced here.
     */
    private String lastseen;
    /**
     * Starts at 0, so a contact built without a count reads as having no unread messages.
     */
    private int unreadcount = 0;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLastseen() {
        return lastseen;
    }

    public void setLastseen(String lastseen) {
        this.lastseen = lastseen;
    }

    public int getUnreadcount() {
        return unreadcount;
    }

    public void setUnreadcount(int unreadcount) {
        this.unreadcount = unreadcount;
    }

    /**
     * String fields are quoted, so a null value prints as 'null' while an empty string prints as
     * ''.
     */
    @Override
    public String toString() {
        return "ChatPerson{" +
                "userId='" + userId + '\'' +
                ", avator='" + avator + '\'' +
                ", nickname='" + nickname + '\'' +
                ", message='" + message + '\'' +
                ", lastseen='" + lastseen + '\'' +
                ", unreadcount=" + unreadcount +
                '}';
    }
}

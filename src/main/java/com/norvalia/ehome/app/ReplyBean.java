/*
 * Read-only reply between two users: the sender's id, head image URL and nickname, the addressee's
 * nickname, the time and the content.
 */
package com.norvalia.ehome.app;

public class ReplyBean {

    private String headUrl;
    private String fromUserId;
    private String fromUserNickName;
    /**
     * For the addressee, only a nickname is kept, with no id.
     */
    private String toUserNickName;
    private String createTime;
    private String content;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public String getToUserNickName() {
        return toUserNickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}

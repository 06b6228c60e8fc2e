/*
 * Read-only reply inside a comment: replier id, nick name, the nick name being replied to, avatar
 * URL, time and text.
 */
package com.norvalia.ehome.app;

public class CommentReply {

    private String userId;
    private String nickName;
    /**
     * Holds only the addressee's nick name; there is no matching user id field.
     */
    private String toNickName;
    private String headUrl;
    private String createTime;
    private String content;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToNickName() {
        return toNickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Read-only comment on a news item: the author's id, nickname and portrait, the nickname of the
 * user replied to, the text and the time.
 */
package com.norvalia.ehome.app;

public class NewsComment {

    private String commentId;
    private String userId;
    private String nickname;
    private String portrait;
    /**
     * For the reply target, only a nickname is kept, with no id.
     */
    private String targetNickname;
    private String commentContent;
    private String commentTime;

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getTargetNickname() {
        return targetNickname;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }
}

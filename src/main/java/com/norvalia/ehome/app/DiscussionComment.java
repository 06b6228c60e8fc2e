/*
 * Plain holder of nine string values read through getters only: an id, a writer (id, name,
 * avatar), a reply target (id, name), an anonymity flag, a time and the text. Nothing in this
 * class assigns the fields, so each getter returns null until they are filled some other way.
 */
package com.norvalia.ehome.app;

public class DiscussionComment {

    private String id;
    private String userId;
    private String userName;
    private String userAvatar;
    private String replyUserId;
    private String replyUserName;
    private String isanonymous;
    private String commenttime;
    private String content;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getIsanonymous() {
        return isanonymous;
    }

    public String getCommenttime() {
        return commenttime;
    }

    public String getContent() {
        return content;
    }
}

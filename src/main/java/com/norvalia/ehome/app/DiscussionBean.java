/*
 * Serializable discussion post with poster, time, text, picture URLs and counters. Only
 * commenttimes, upvotetimes and isupvote have setters, so a caller can update the counts and
 * upvote state in place while the rest stays fixed.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class DiscussionBean implements Serializable {

    private String discussionId;
    private String userId;
    private String userName;
    private String userAvatar;
    private String createtime;
    private String content;
    /**
     * All picture URLs share this one string, and splitting it is left to callers.
     */
    private String picUrls;
    /**
     * The counts are strings, so adding one means parsing, writing "4" back as "5" through the
     * setter; empty text fails to parse.
     */
    private String commenttimes;
    private String upvotetimes;
    /**
     * Text, not boolean, so an unset value reads as null.
     */
    private String isupvote;

    public String getDiscussionId() {
        return discussionId;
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

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public String getCommenttimes() {
        return commenttimes;
    }

    public void setCommenttimes(String commenttimes) {
        this.commenttimes = commenttimes;
    }

    public String getUpvotetimes() {
        return upvotetimes;
    }

    public void setUpvotetimes(String upvotetimes) {
        this.upvotetimes = upvotetimes;
    }

    public String getIsupvote() {
        return isupvote;
    }

    public void setIsupvote(String isupvote) {
        this.isupvote = isupvote;
    }
}

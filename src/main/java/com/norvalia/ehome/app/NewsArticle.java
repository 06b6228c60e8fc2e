/*
 * Serializable news article with its text, picture, source and channel details, plus like, comment
 * and read counters. Only the like flag, like count and comment count have setters, so those three
 * can be updated in place after a like or comment. Everything else, the read count included, is
 * read-only here.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class NewsArticle implements Serializable {

    private String id;
    private String newsType;
    private String title;
    private String subtitle;
    private String content;
    private String newsPic;
    private String isLike;
    /**
     * The counters are Strings; to change one, a caller parses it, adjusts the number and stores
     * the new text, for example "12" plus one becomes "13".
     */
    private String likeTimes;
    private String commentTimes;
    private String readTimes;
    private String publishTime;
    private String source;
    private String sourceUrl;
    private String parentChannelName;
    private String parentLogo;

    public String getId() {
        return id;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getNewsPic() {
        return newsPic;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getLikeTimes() {
        return likeTimes;
    }

    public void setLikeTimes(String likeTimes) {
        this.likeTimes = likeTimes;
    }

    public String getCommentTimes() {
        return commentTimes;
    }

    public void setCommentTimes(String commentTimes) {
        this.commentTimes = commentTimes;
    }

    public String getReadTimes() {
        return readTimes;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getSource() {
        return source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getParentChannelName() {
        return parentChannelName;
    }

    public String getParentLogo() {
        return parentLogo;
    }
}

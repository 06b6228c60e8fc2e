/*
 * Read-only comment with author id, nick name, avatar URL, time, text, praise count and its
 * replies as ReplyBean entries.
 */
package com.norvalia.ehome.app;

import java.util.List;

public class CommentBean {

    private String commentId;
    private String appUserId;
    private String nickName;
    private String headUrl;
    private String createTime;
    private String content;
    /**
     * An int, so a missing count reads 0 rather than null.
     */
    private int praiseCount;
    /**
     * getReplyList hands out this list itself; it stays null until something assigns it, so check
     * it before iterating.
     */
    private List<ReplyBean> replyList;

    public String getCommentId() {
        return commentId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getNickName() {
        return nickName;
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

    public int getPraiseCount() {
        return praiseCount;
    }

    public List<ReplyBean> getReplyList() {
        return replyList;
    }
}

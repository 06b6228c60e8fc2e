/*
 * Read-only comment shaped like CommentBean but with no praise count; its replies are CommentReply
 * entries.
 */
package com.norvalia.ehome.app;

import java.util.List;

public class CommentInfo {

    private String commentId;
    private String appUserId;
    private String nickName;
    private String headUrl;
    private String createTime;
    private String content;
    /**
     * getReplies returns this list itself, not a copy, so edits through it change the comment, and
     * it may be null.
     */
    private List<CommentReply> replies;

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

    public List<CommentReply> getReplies() {
        return replies;
    }
}

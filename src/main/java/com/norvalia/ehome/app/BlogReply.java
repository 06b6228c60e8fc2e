/*
 * Reply to a blog entry, set field by field, with only some fields readable back. id, replyUserId,
 * circleUserName and userId have setters but no getters, so values written to them are kept but
 * never returned by this class.
 */
package com.norvalia.ehome.app;

public class BlogReply {

    /**
     * The only int field; it starts at 0, and setId is its sole way in.
     */
    private int id;
    private String content;
    private String replyUserId;
    private String headImg;
    /**
     * flag and isanonymous are strings, so callers compare text rather than test booleans, and an
     * unset one is null, not false.
     */
    private String flag;
    private String circleUserName;
    private String blogId;
    private String replyTime;
    private String minUrl;
    private String replyUserName;
    private String userId;
    private String isanonymous;

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setCircleUserName(String circleUserName) {
        this.circleUserName = circleUserName;
    }

    public String getBlogId() {
        return blogId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getMinUrl() {
        return minUrl;
    }

    public void setMinUrl(String minUrl) {
        this.minUrl = minUrl;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsanonymous() {
        return isanonymous;
    }

    public void setIsanonymous(String isanonymous) {
        this.isanonymous = isanonymous;
    }
}

/*
 * Read-only review with content, a score, the reviewer's name, a head picture and a creation time;
 * the score is a String, so it must be parsed before any averaging.
 */
package com.norvalia.ehome.app;

public class ReviewComment {

    private String content;
    private String score;
    private String userName;
    private String headPic;
    private String createTime;

    public String getContent() {
        return content;
    }

    public String getScore() {
        return score;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getCreateTime() {
        return createTime;
    }
}

/*
 * Read-only summary of one topic: its id, title, subtitle, picture URL, the poster's head image
 * and name, and the discussion count.
 */
package com.norvalia.ehome.app;

public class Topic {

    private String topicId;
    private String title;
    private String subtitle;
    private String pictureUrl;
    private String headImage;
    private String username;
    private String discussnum;

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getUsername() {
        return username;
    }

    public String getDiscussnum() {
        return discussnum;
    }

    /**
     * Sole setter. The count is a String, so changing it by one means parsing and formatting
     * outside this class.
     */
    public void setDiscussnum(String discussnum) {
        this.discussnum = discussnum;
    }
}

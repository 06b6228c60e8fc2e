/*
 * Read-only entry that ties a type, content text, an image and a creation time to a topic id,
 * topic title and discussion id. Every field is a String and stays null unless filled from
 * outside.
 */
package com.norvalia.ehome.app;

public class TopicInfo {

    private String type;
    private String topicId;
    private String discussionId;
    private String topicTitle;
    private String content;
    private String img;
    private String createtime;

    public String getType() {
        return type;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getCreatetime() {
        return createtime;
    }
}

/*
 * Holds one review record as eight mutable strings with plain accessors and no checks. It
 * implements Serializable without a declared serialVersionUID, so the runtime derives one from the
 * class shape, and adding or removing members can stop earlier serialized forms from loading.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

/**
 * @desc ：活动评论
 */
public class ActivityReview implements Serializable {
    private String id;
    private String activeId;
    /**
     * imageId and filepath are independent fields, and setting one does not update the other.
     */
    private String imageId;
    private String reviewTime;
    private String userId;
    private String content;
    /**
     * status is free text with no default.
     */
    private String status;
    private String filepath;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActiveId() {
        return activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Holds one comment record as mutable fields that are read and written only through plain
 * accessors. There is no validation, default or derived value, so every field stays null until its
 * setter runs, and the class adds nothing to BaseModel beyond this storage.
 */
package com.norvalia.ehome.app;

import java.util.List;

/**
 * @desc ：活动的评论回复
 */
public class ActivityComment extends BaseModel {

    private String id;
    private String activeId;
    private String portrait;
    private String nickName;
    private String reviewTime;
    private String content;
    /**
     * isThumb and thumbs are held as text, so a caller that counts or toggles them must parse the
     * string and write it back itself, and nothing here keeps the two consistent.
     */
    private String isThumb;
    private String thumbs;
    /**
     * imagePaths and imageIds are separate fields with no link between them, so setting one leaves
     * the other unchanged.
     */
    private List<String> imagePaths;
    private String userId;
    private String  imageIds;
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

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsThumb() {
        return isThumb;
    }

    public void setIsThumb(String isThumb) {
        this.isThumb = isThumb;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned list
     * show up in this object.
     */
    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImageIds() {
        return imageIds;
    }

    public void setImageIds(String imageIds) {
        this.imageIds = imageIds;
    }
}

package com.norvalia.ehome.app;

/**
 * Posted on the EventBus when a marriage photo is praised (type 1) or commented on (type 2).
 */
public class LikeEvent {

    private String photoId;
    private int type;

    public LikeEvent(String photoId, int type) {
        this.photoId = photoId;
        this.type = type;
    }

    public String getPhotoId() {
        return photoId;
    }

    public int getType() {
        return type;
    }
}

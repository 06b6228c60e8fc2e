package com.norvalia.ehome.app;

/**
 * Posted on the EventBus for like changes and like notices: an action, the id it concerns (when
 * there is one) and a type code.
 */
public class LikeEvent2 {

    private String action;
    private String id;
    private int type;

    public LikeEvent2(String action, int type) {
        this.action = action;
        this.type = type;
    }

    public LikeEvent2(String action, String id, int type) {
        this.action = action;
        this.id = id;
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}

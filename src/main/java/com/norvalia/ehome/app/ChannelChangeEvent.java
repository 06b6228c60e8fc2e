package com.norvalia.ehome.app;

/**
 * Posted on the EventBus when a channel or a news item is added or cancelled, so that the other
 * lists showing it can follow. type tells what the id names (1 and 3 news, 2 and 0 channels).
 */
public class ChannelChangeEvent {

    private String action;
    private String channelId;
    private int type;

    public ChannelChangeEvent(String action, String channelId, int type) {
        this.action = action;
        this.channelId = channelId;
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getType() {
        return type;
    }
}

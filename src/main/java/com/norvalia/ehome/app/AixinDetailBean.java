/*
 * Read-only reply details: who replied, when, what was said, and an int isReplay value.
 */
package com.norvalia.ehome.app;

public class AixinDetailBean {

    private String replayUsername;
    private String replayTime;
    private String replayContent;
    /**
     * Reads 0 when never assigned; the class gives no meaning to any value.
     */
    private int isReplay;

    public String getReplayUsername() {
        return replayUsername;
    }

    public String getReplayTime() {
        return replayTime;
    }

    public String getReplayContent() {
        return replayContent;
    }

    public int getIsReplay() {
        return isReplay;
    }
}

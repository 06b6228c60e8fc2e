/*
 * Holds four strings, a change name, time, direction and number, with getters only, all null until
 * filled some other way.
 */
package com.norvalia.ehome.app;

public class GoldCoinsRecord {

    private String goldCoinsChangeName;
    private String changeTime;
    private String goldCoinsChangeDerection;
    private String goldCoinsChangeNum;

    public String getGoldCoinsChangeName() {
        return goldCoinsChangeName;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public String getGoldCoinsChangeDerection() {
        return goldCoinsChangeDerection;
    }

    public String getGoldCoinsChangeNum() {
        return goldCoinsChangeNum;
    }
}

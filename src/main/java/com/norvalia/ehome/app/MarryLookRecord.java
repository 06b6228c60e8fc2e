/*
 * Holds one record's user id, nickname, portrait and creation time as strings; it has only getters
 * and no constructor or setters that fill the fields.
 */
package com.norvalia.ehome.app;

public class MarryLookRecord {

    private String lookUserId;
    private String nickName;
    private String portrait;
    private String createTime;

    public String getLookUserId() {
        return lookUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getCreateTime() {
        return createTime;
    }
}

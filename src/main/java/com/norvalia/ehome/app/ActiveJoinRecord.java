/*
 * Read-only join record with portrait, nick name, creation time and remark as strings; no method
 * assigns them, so a fresh instance returns nulls.
 */
package com.norvalia.ehome.app;

public class ActiveJoinRecord {

    private String portrait;
    private String nickName;
    private String createTime;
    private String remark;

    public String getPortrait() {
        return portrait;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }
}

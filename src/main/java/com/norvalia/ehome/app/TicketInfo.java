/*
 * Record of one application that links a user (name, phone, id card) to an enterprise and to a
 * start and an end station. It also holds a start time, an agreement flag, the creation time and a
 * status. Every field is a String, and only appStatus can be changed here, through its setter.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class TicketInfo implements Serializable {

    private String id;
    private String enterpriseId;
    private String enterpriseName;
    private String startStationId;
    private String startStationName;
    private String endStationId;
    private String endStationName;
    private String userName;
    private String phone;
    private String idcard;
    private String startTime;
    /**
     * The agreement flag is text, not a boolean, so callers compare its string value.
     */
    private String isAgree;
    private String createTime;
    private String appStatus;

    public String getId() {
        return id;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getStartStationId() {
        return startStationId;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public String getEndStationId() {
        return endStationId;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAppStatus() {
        return appStatus;
    }

    /**
     * This is the only mutator, so a caller can update the status in place without rebuilding the
     * record.
     */
    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }
}

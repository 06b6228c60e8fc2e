/*
 * Holds the values of one sign record as eleven mutable strings, each with a plain getter and
 * setter and no validation, conversion or default, so unset fields read as null. It is
 * Serializable without a declared serialVersionUID, so changing its members changes the computed
 * identifier and can break loading of earlier serialized forms.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class ActivitySignInfo implements Serializable {

    private String activeName;
    /**
     * The start and end times are text, so nothing here checks that the end follows the start;
     * comparing them needs parsing by the caller.
     */
    private String activeEndTime;
    private String activeAddress;
    private String activeStartTime;
    /**
     * signStatus and signStatusName are stored separately, and nothing maps one to the other.
     */
    private String signStatus;
    /**
     * signCode, sign and qrCodeUrl are three independent fields, and none of them is generated
     * from another here.
     */
    private String signCode;
    private String signStatusName;
    private String sign;
    private String manager;
    private String signTime;
    private String qrCodeUrl;

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveEndTime() {
        return activeEndTime;
    }

    public void setActiveEndTime(String activeEndTime) {
        this.activeEndTime = activeEndTime;
    }

    public String getActiveAddress() {
        return activeAddress;
    }

    public void setActiveAddress(String activeAddress) {
        this.activeAddress = activeAddress;
    }

    public String getActiveStartTime() {
        return activeStartTime;
    }

    public void setActiveStartTime(String activeStartTime) {
        this.activeStartTime = activeStartTime;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignCode() {
        return signCode;
    }

    public void setSignCode(String signCode) {
        this.signCode = signCode;
    }

    public String getSignStatusName() {
        return signStatusName;
    }

    public void setSignStatusName(String signStatusName) {
        this.signStatusName = signStatusName;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}

/*
 * Holds one record as plain mutable fields, with a public no-argument constructor and a getter and
 * setter for each field, so it can be filled field by field and passed around through Java
 * serialization. Every value except the two money amounts is kept as a String, including
 * beginDate, endDate and createTime, so no date parsing or checking happens here.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class FundRecordBean implements Serializable{

    private String id;

    private String appUserId;

    private String portrait;

    private String title;

    private String beginDate;

    private String endDate;

    /**
     * This is a primitive double, as is badMoney, so an unset amount reads as 0.0 rather than null
     * and a caller cannot tell "not set" from zero.
     */
    private double goodMoney;

    private double badMoney;

    private String createTime;

    public FundRecordBean(){}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getGoodMoney() {
        return goodMoney;
    }

    public void setGoodMoney(double goodMoney) {
        this.goodMoney = goodMoney;
    }

    public double getBadMoney() {
        return badMoney;
    }

    public void setBadMoney(double badMoney) {
        this.badMoney = badMoney;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }
}

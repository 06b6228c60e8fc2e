/*
 * Serializable holder for one plan record: text fields, a whole-number period, two float amounts
 * and counters and flags kept as strings. Some fields have setters so a screen can edit a copy,
 * such as toggling a like. The others (status, author details, amounts, comment counts, hot flag)
 * are only read here. Nothing is parsed or checked, so any string given is stored as it is.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class EplanBean implements Serializable {

    private String id;
    private String title;
    private String content;
    /**
     * An int, so it reads 0 when never set, unlike the string fields, which read null.
     */
    private int period;
    private String planMoney;
    private String beginDate;
    private String endDate;
    /**
     * No setter in this class, unlike myStatus, which screens may change.
     */
    private String status;
    private String myStatus;
    private String winMoney;
    private String appUserId;
    private String nickName;
    private String portrait;
    private String signature;
    /**
     * Floats, so a missing value reads 0.0f rather than null.
     */
    private float goodMoney;
    private float badMoney;
    /**
     * Stored as a string: a caller changing the count has to parse it, adjust it and format it
     * back, then pair it with setIsLike so the two stay consistent.
     */
    private String likes;
    private String isLike;
    private String comments;
    private String newComment;
    private String hotFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPlanMoney() {
        return planMoney;
    }

    public void setPlanMoney(String planMoney) {
        this.planMoney = planMoney;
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

    public String getStatus() {
        return status;
    }

    public String getMyStatus() {
        return myStatus;
    }

    public void setMyStatus(String myStatus) {
        this.myStatus = myStatus;
    }

    public String getWinMoney() {
        return winMoney;
    }

    public void setWinMoney(String winMoney) {
        this.winMoney = winMoney;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSignature() {
        return signature;
    }

    public float getGoodMoney() {
        return goodMoney;
    }

    public float getBadMoney() {
        return badMoney;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getComments() {
        return comments;
    }

    public String getNewComment() {
        return newComment;
    }

    public String getHotFlag() {
        return hotFlag;
    }
}

/*
 * One job entry: company, duty, start and end time and a description, each a String with a getter
 * and a setter. No check ties startTime to endTime, so an end before the start is stored as given.
 * Since every field is a String, the Serializable marker is enough.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class WorkExperience implements Serializable {

    private String companyName;
    private String duty;
    private String startTime;
    private String endTime;
    private String content;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

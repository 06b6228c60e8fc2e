/*
 * Member record built up through setters, holding personal details, family relationships, union
 * membership and job history. Access is uneven: sex, tel and appUserId can only be set, unionCode
 * can only be read, and the rest have both a getter and a setter. All fields are Strings, so the
 * Serializable marker covers them.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class UnionMember2 implements Serializable {

    private String memberName;
    /**
     * sex and tel have setters but no getters; once set, nothing in this class reads them back.
     */
    private String sex;
    private String tel;
    private String idCard;
    private String nation;
    private String education;
    private String degree;
    private String political;
    private String maritalStatus;
    private String hukou;
    private String familyRelationships;
    /**
     * Also write-only here: callers set it, and no getter returns it.
     */
    private String appUserId;
    private String unionId;
    /**
     * Has a getter but no setter, so callers can read it but nothing here assigns it. It stays
     * null unless filled from outside.
     */
    private String unionCode;
    private String unionName;
    /**
     * job is a separate field from jobs below; the two are set and read independently.
     */
    private String job;
    /**
     * jobs, companyNames, joinedDates, releaseDates and jobContents are each a single String
     * despite their plural names. Any packing of several entries into one value is left to the
     * callers.
     */
    private String jobs;
    private String companyNames;
    private String joinedDates;
    private String releaseDates;
    private String jobContents;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getPolitical() {
        return political;
    }

    public void setPolitical(String political) {
        this.political = political;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getHukou() {
        return hukou;
    }

    public void setHukou(String hukou) {
        this.hukou = hukou;
    }

    public String getFamilyRelationships() {
        return familyRelationships;
    }

    public void setFamilyRelationships(String familyRelationships) {
        this.familyRelationships = familyRelationships;
    }

    /**
     * No matching getter exists, so a value set here is not read back by any method of this class.
     */
    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionCode() {
        return unionCode;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJobs() {
        return jobs;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public String getCompanyNames() {
        return companyNames;
    }

    public void setCompanyNames(String companyNames) {
        this.companyNames = companyNames;
    }

    public String getJoinedDates() {
        return joinedDates;
    }

    public void setJoinedDates(String joinedDates) {
        this.joinedDates = joinedDates;
    }

    public String getReleaseDates() {
        return releaseDates;
    }

    public void setReleaseDates(String releaseDates) {
        this.releaseDates = releaseDates;
    }

    public String getJobContents() {
        return jobContents;
    }

    public void setJobContents(String jobContents) {
        this.jobContents = jobContents;
    }
}

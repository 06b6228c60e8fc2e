/*
 * Profile of a user: identity, chat id, invitation code, membership and audit status, mobile,
 * coins, token, marriage-related details, counts and a photo list. Only nickName, portrait and sex
 * have setters, so these three are the only fields callers can change in place. The rest keep
 * whatever was filled from outside.
 */
package com.norvalia.ehome.app;

import java.util.List;

/**
 * Unlike several sibling records, this class does not implement Serializable, so an instance
 * cannot be passed by Java serialization as it stands.
 */
public class UserEntity {

    private String id;
    private String nickName;
    private String portrait;
    private String sex;
    private String chatId;
    private String invitationCode;
    private String unionChairStatus;
    private String lastLoginTime;
    private String isMember;
    private String auditStatus;
    private String userMobile;
    /**
     * Counts and measures such as goldCoinsNum, height, annualIncome, loveMeNum and myLoveNum are
     * Strings. Arithmetic on them needs parsing by the caller and fails on non-numeric text.
     */
    private String goldCoinsNum;
    private String marryDemand;
    private String maritalStatus;
    /**
     * The token is read-only here, so replacing it means replacing the whole object.
     */
    private String token;
    private String signature;
    private String selfIntroduction;
    private String birthday;
    private String workPlace;
    private String annualIncome;
    private String height;
    private String marriageInfoId;
    private String loveMeNum;
    private String myLoveNum;
    /**
     * The element type is MemberProfile's nested Photo class, and the list is null unless filled
     * from outside.
     */
    private List<MemberProfile.Photo> photoList;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getChatId() {
        return chatId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getUnionChairStatus() {
        return unionChairStatus;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getGoldCoinsNum() {
        return goldCoinsNum;
    }

    public String getMarryDemand() {
        return marryDemand;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public String getHeight() {
        return height;
    }

    public String getMarriageInfoId() {
        return marriageInfoId;
    }

    public String getLoveMeNum() {
        return loveMeNum;
    }

    public String getMyLoveNum() {
        return myLoveNum;
    }

    public List<MemberProfile.Photo> getPhotoList() {
        return photoList;
    }
}

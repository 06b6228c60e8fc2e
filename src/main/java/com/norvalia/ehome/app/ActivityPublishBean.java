/*
 * Holds one published-activity record as mutable string fields with plain accessors, except that
 * applyInfo is normalised so it is never handed out as null. toString renders only the first group
 * of identifying and status fields, in declaration order. The class inherits from BaseModel.
 */
package com.norvalia.ehome.app;

/**
 * @desc ：活动发布记录
 */
public class ActivityPublishBean extends BaseModel {

    /**
     * The fields from id through isLock are the ones toString prints; those declared after isLock,
     * from isOnlineActive on, are left out of its output.
     */
    private String id;
    private String activeNo;
    private String activeName;
    private String bannerId;
    /**
     * auditStatusName and auditStatus, like publicTypeName and publicType, are separate fields
     * with no mapping between the value and its name here.
     */
    private String auditStatusName;
    private String auditStatus;
    private String publicType;
    private String publicTypeName;
    private String bannerUrl;
    private String isOfficial;
    private String isLock;
    private String isOnlineActive;// 是否线上活动
    private String activeAddress;// 活动地点
    private String activeStartTime;  // 活动开始时间
    private String activeEndTime;  // 活动结束时间
    private String detailAddress; //详细地址
    private String phone;  // 联系电话
    /**
     * peopleLimit, applyAbort, applyAudit, isPublicEhome and setTicketSign are free-text flags, so
     * any string, an empty string or null is accepted.
     */
    private String peopleLimit;   //是否限制参与人数
    private String applyAbort;   //报名截止
    private String applyAudit;   //报名审核
    private String isPublicEhome;   //是否公告到ehome
    private String setTicketSign;   //是否设置点票码
    private String publicTime;   //公告时间
    private String activeDetails;   //活动详情
    /**
     * The coordinates are text, and parsing them into numbers is left to the caller.
     */
    private String longitude;   //经度
    private String latitude;   //纬度
    /**
     * applyInfo starts as null because it has no initialiser, but its getter still returns an
     * empty string in that state.
     */
    private String applyInfo;


    public String getActiveStartTime() {
        return activeStartTime;
    }

    public void setActiveStartTime(String activeStartTime) {
        this.activeStartTime = activeStartTime;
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

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPeopleLimit() {
        return peopleLimit;
    }

    public void setPeopleLimit(String peopleLimit) {
        this.peopleLimit = peopleLimit;
    }

    public String getApplyAbort() {
        return applyAbort;
    }

    public void setApplyAbort(String applyAbort) {
        this.applyAbort = applyAbort;
    }

    public String getApplyAudit() {
        return applyAudit;
    }

    public void setApplyAudit(String applyAudit) {
        this.applyAudit = applyAudit;
    }

    public String getIsPublicEhome() {
        return isPublicEhome;
    }

    public void setIsPublicEhome(String isPublicEhome) {
        this.isPublicEhome = isPublicEhome;
    }

    public String getSetTicketSign() {
        return setTicketSign;
    }

    public void setSetTicketSign(String setTicketSign) {
        this.setTicketSign = setTicketSign;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

    public String getActiveDetails() {
        return activeDetails;
    }

    public void setActiveDetails(String activeDetails) {
        this.activeDetails = activeDetails;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getPublicType() {
        return publicType;
    }

    public void setPublicType(String publicType) {
        this.publicType = publicType;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActiveNo() {
        return activeNo;
    }

    public void setActiveNo(String activeNo) {
        this.activeNo = activeNo;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getAuditStatusName() {
        return auditStatusName;
    }

    public void setAuditStatusName(String auditStatusName) {
        this.auditStatusName = auditStatusName;
    }

    public String getPublicTypeName() {
        return publicTypeName;
    }

    public void setPublicTypeName(String publicTypeName) {
        this.publicTypeName = publicTypeName;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getIsOnlineActive() {
        return isOnlineActive;
    }

    public void setIsOnlineActive(String isOnlineActive) {
        this.isOnlineActive = isOnlineActive;
    }

    /**
     * Maps a null field to an empty string, so callers can call length() or isEmpty() on the
     * result without a null check; a freshly built object returns "" here.
     */
    public String getApplyInfo() {
        return applyInfo == null ? "" :applyInfo ;
    }

    /**
     * Normalises on write as well, so after setApplyInfo(null) the field itself holds "" and code
     * that reads the field directly also never sees null.
     */
    public void setApplyInfo(String applyInfo) {
        this.applyInfo = applyInfo==null ? "" : applyInfo;
    }

    @Override
    public String toString() {
        // Concatenates the fields directly, so a null field prints as the word null inside the
        // quotes; an object with only id "7" set prints id='7' followed by activeNo='null' and so
        // on. The output begins with the literal ActPublishBean{, which is the text to search for.
        return "ActPublishBean{" +
                "id='" + id + '\'' +
                ", activeNo='" + activeNo + '\'' +
                ", activeName='" + activeName + '\'' +
                ", bannerId='" + bannerId + '\'' +
                ", auditStatusName='" + auditStatusName + '\'' +
                ", auditStatus='" + auditStatus + '\'' +
                ", publicType='" + publicType + '\'' +
                ", publicTypeName='" + publicTypeName + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", isOfficial='" + isOfficial + '\'' +
                ", isLock='" + isLock + '\'' +
                '}';
    }
}

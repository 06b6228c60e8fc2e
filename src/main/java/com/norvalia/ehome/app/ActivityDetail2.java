/*
 * Holds the full set of values for one activity as mutable fields, most of them strings, each with
 * one plain getter and setter and no checks, defaults or conversions. Flags, counts, times and
 * coordinates all come in and go out as text, so any comparison, arithmetic or map use needs
 * parsing by the caller. Several values appear in two forms, such as a status beside a status
 * name, or a free-text guide beside a guide list, and nothing here keeps such pairs in step. It
 * inherits from BaseModel.
 */
package com.norvalia.ehome.app;

import java.util.List;

/**
 * @desc ：活动详情
 */
public class ActivityDetail2 extends BaseModel {

    /**
     * id is separate from activeNo; each has its own accessors and neither is derived from the
     * other.
     */
    private String id;
    private String activeNo;//	String 	活动编号
    private String activeName;//	String 	活动主题
    private String  bannerUrl;//	String 	banner图
    private String activeStatus;// 	活动状态
    private String activeStartTime;// 	活动开始时间
    private String activeEndTime;// 	活动结束时间
    private String activeTime;// 	活动时间

    /**
     * sOnlineActive and isOnlineActive are two independent fields. One is reached through
     * getSOnlineActive and setSOnlineActive, the other through getIsOnlineActive and
     * setIsOnlineActive, so reading one never reflects a value set through the other.
     */
    private String sOnlineActive;// 	活动类型
    private String activeAddress;// 	活动地点
    private String detailAddress;// 	详细地址
    private String phone;// 	联系电话
    /**
     * peopleLimit, applyAbort, applyAudit and the other flags are plain strings, and nothing here
     * restricts them to fixed values, so any text, an empty string or null is accepted.
     */
    private String peopleLimit;// 	是否限制参与人数
    private String applyAbort;// 	报名截止
    private String applyAudit;// 	报名审核
    private String isPublicEhome;// 	是否公告到ehome
    private String setTicketSign;// 	是否设置点票码
    private String isOfficial;// 	是否官方活动
    private String publicType;// 	公告类型
    private String publicTime;// 	公告时间
    private String activeDetails;// 	活动详情
    private String activeGuide;// 	活动指引
    private String additionInfo;// 	附加信息
    private String auditStatus;// 	审核状态
    private String applyInfo;// 	申请信息
    private String isCollect;// 	是否收藏
    private String createUser;// 	创建人
    private String nickName;// 	创建人名称
    private String portrait;// 	创建人头像
    /**
     * interestNum is stored independently of interestList, so its value need not match the list's
     * size; a record can hold interestNum "12" alongside a list of three entries if those are the
     * values that were set.
     */
    private String interestNum;// 	共有多少人感兴趣
    private List<ActiveJoinRecord> interestList;// 	感兴趣的人员
    /**
     * reviewNum and balancePlaces are kept as text, so a caller computing with them must parse
     * them and handle null or non-numeric values.
     */
    private String reviewNum; // 	评论楼层数
    private String balancePlaces; // 	剩余名额
    /**
     * guideList and activeGuide are set separately, and nothing here splits the one into the other
     * or joins them back.
     */
    private List<String> guideList; // 	活动指引列表

    private String operatorStatus; // 报名用状态
    //活动地点经纬度
    private String longitude;
    private String latitude;

    /**
     * activeStatusName sits beside activeStatus with no mapping between them, so updating one does
     * not change the other.
     */
    private String activeStatusName;
    private String isOnlineActive;

    /**
     * isApp is another free-text flag with no default; it reads as null until set.
     */
    private String isApp;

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

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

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

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getSOnlineActive() {
        return sOnlineActive;
    }

    public void setSOnlineActive(String sOnlineActive) {
        this.sOnlineActive = sOnlineActive;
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

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getPublicType() {
        return publicType;
    }

    public void setPublicType(String publicType) {
        this.publicType = publicType;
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

    public String getActiveGuide() {
        return activeGuide;
    }

    public void setActiveGuide(String activeGuide) {
        this.activeGuide = activeGuide;
    }

    public String getAdditionInfo() {
        return additionInfo;
    }

    public void setAdditionInfo(String additionInfo) {
        this.additionInfo = additionInfo;
    }


    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }


    public String getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(String applyInfo) {
        this.applyInfo = applyInfo;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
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

    public String getInterestNum() {

        return interestNum;
    }

    public void setInterestNum(String interestNum) {
        this.interestNum = interestNum;
    }

    /**
     * Returns the stored list instance, not a copy, so edits through it change this object; it is
     * null until setInterestList runs.
     */
    public List<ActiveJoinRecord> getInterestList() {
        return interestList;
    }

    public void setInterestList(List<ActiveJoinRecord> interestList) {
        this.interestList = interestList;
    }

    public String getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getBalancePlaces() {
        return balancePlaces;
    }

    public void setBalancePlaces(String balancePlaces) {
        this.balancePlaces = balancePlaces;
    }

    /**
     * Like the interest list, the returned list is the stored instance, so changes through it are
     * visible here.
     */
    public List<String> getGuideList() {
        return guideList;
    }

    public void setGuideList(List<String> guideList) {
        this.guideList = guideList;
    }

    public String getOperatorStatus() {
        return operatorStatus;
    }

    public void setOperatorStatus(String operatorStatus) {
        this.operatorStatus = operatorStatus;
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

    public String getActiveStatusName() {
        return activeStatusName;
    }

    public void setActiveStatusName(String activeStatusName) {
        this.activeStatusName = activeStatusName;
    }

    public String getIsOnlineActive() {
        return isOnlineActive;
    }

    public void setIsOnlineActive(String isOnlineActive) {
        this.isOnlineActive = isOnlineActive;
    }

    public String getIsApp() {
        return isApp;
    }

    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }
}

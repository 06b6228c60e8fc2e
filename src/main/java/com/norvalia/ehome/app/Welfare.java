/*
 * Carries one welfare offer as plain properties: identifiers, display text, counters, time and
 * area settings, and per-user flags such as applied, liked, collected or received. Each getter
 * returns its field directly and each setter stores its argument unchanged, with no validation or
 * conversion, so values are whatever the caller or a deserializer put in. Most fields are strings,
 * flags and counts included. The collect, like and share initial values and the gold coin cost are
 * ints that read 0 until set, while the heat initial value is a string.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;
import java.util.List;

/**
 * 福利Model类
 */
public class Welfare implements Serializable {

    /**
     * 福利IDid
     */
    private String id;

    /**
     * 福利唯一标识welfareId
     */
    private String welfareId;

    /**
     * 是否已申请
     */
    private String isApplyed;

    /**
     * 机构id列表
     */
    private List<String> orgIds;

    /**
     * 福利名称
     */
    private String welfareName;

    /**
     * 福利标题
     */
    private String welfareTitle;

    /**
     * 轮播图总id
     */
    private String bannerId;

    /**
     * 轮播图地址
     */
    private String bannerUrl;

    /**
     * 福利收藏初始化值
     */
    private int colletInitValue;

    /**
     * 福利点赞初始化值
     */
    private int thumbInitValue;

    /**
     * 福利分享初始化值
     */
    private int shareInitValue;

    /**
     * 福利热度初始化值
     */
    private String heatInitValue;

    /**
     * 消耗金币数
     */
    private int expendGoldCoins;

    /**
     * 机构id
     */
    private String orgId;

    /**
     * 人数限制
     */
    private String numberLimiter;

    /**
     * 排序
     */
    private String sort;

    /**
     * 取消核销设置
     */
    private String setCancelVerification;

    /**
     * 是否需要审核
     */
    private String applyAudit;

    /**
     * 发布类型
     */
    private String publicType;

    /**
     * 发布时间
     */
    private String publicTime;

    /**
     * 过期时间
     */
    private String expireTime;

    /**
     * 福利详情
     */
    private String welfareDetails;

    /**
     * 福利简介
     */
    private String welfareInfo;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 是否全国福利
     */
    private String isNationwide;

    /**
     * 浏览次数
     */
    private String browseTimes;

    /**
     * 是否按地域筛选
     */
    private String isSearchArea;

    /**
     * 申请信息
     */
    private String applyInfo;

    /**
     * 关联id
     */
    private String fkRefIds;

    /**
     * 关键字
     */
    private String keyword;

    /**
     * 省
     */
    private String province;

    /**
     * 市
     */
    private String city;

    /**
     * 起始时间
     */
    private String startTime;

    /**
     * 终止时间
     */
    private String endTime;

    /**
     * 配置区域
     */
    private String configArea;

    /**
     * 配置机构
     */
    private String configOrg;

    /**
     * 福利类型
     */
    private String welfareType;

    /**
     * 申请人数
     */
    private String applyNumber;

    /**
     * 领取人数
     */
    private String receiveNumber;


    /**
     * 字段名
     */
    private String fieldName;

    /**
     * 字段排序
     */
    private String fieldSort;

    /**
     * 领取福利的条件
     */
    private List<String> receiveCondition;

    /**
     * 是否点赞
     */
    private String isThumped;

    /**
     * 是否已收藏
     */
    private String isCollected;

    /**
     * 福利是否过期
     */
    private String isexpired;

    /**
     * 福利是否已领完
     */
    private String isFinished;

    /**
     * 是否已领取
     */
    private String isReceived;

    /**
     * isApplyed is a string flag like the other is- fields; no set of values is defined here, and
     * an unset flag reads null.
     */
    public String getIsApplyed() {
        return isApplyed;
    }

    public void setIsApplyed(String isApplyed) {
        this.isApplyed = isApplyed;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<String> getOrgIds() {
        return orgIds;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * here.
     */
    public void setOrgIds(List<String> orgIds) {
        this.orgIds = orgIds;
    }

    /**
     * id and welfareId are two separate fields; nothing here keeps them equal.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWelfareId() {
        return welfareId;
    }

    public void setWelfareId(String welfareId) {
        this.welfareId = welfareId;
    }

    public String getWelfareName() {
        return welfareName;
    }

    public void setWelfareName(String welfareName) {
        this.welfareName = welfareName;
    }

    public String getWelfareTitle() {
        return welfareTitle;
    }

    public void setWelfareTitle(String welfareTitle) {
        this.welfareTitle = welfareTitle;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * int fields read 0 when never set, so a 0 cannot tell an unset value from a real zero.
     */
    public int getColletInitValue() {
        return colletInitValue;
    }

    public void setColletInitValue(int colletInitValue) {
        this.colletInitValue = colletInitValue;
    }

    public int getThumbInitValue() {
        return thumbInitValue;
    }

    public void setThumbInitValue(int thumbInitValue) {
        this.thumbInitValue = thumbInitValue;
    }

    public int getShareInitValue() {
        return shareInitValue;
    }

    public void setShareInitValue(int shareInitValue) {
        this.shareInitValue = shareInitValue;
    }

    /**
     * Unlike the three other initial values, heatInitValue is a string, so arithmetic on it needs
     * parsing first.
     */
    public String getHeatInitValue() {
        return heatInitValue;
    }

    public void setHeatInitValue(String heatInitValue) {
        this.heatInitValue = heatInitValue;
    }

    /**
     * The gold coin cost is an int; a negative or oversized value is stored as given.
     */
    public int getExpendGoldCoins() {
        return expendGoldCoins;
    }

    public void setExpendGoldCoins(int expendGoldCoins) {
        this.expendGoldCoins = expendGoldCoins;
    }

    /**
     * orgId holds one organization id alongside the orgIds list, and the two are not kept in step.
     */
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * numberLimiter, like applyNumber and receiveNumber, is text. Comparing it with those counts
     * needs numeric parsing, since text order puts "9" after "10".
     */
    public String getNumberLimiter() {
        return numberLimiter;
    }

    public void setNumberLimiter(String numberLimiter) {
        this.numberLimiter = numberLimiter;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSetCancelVerification() {
        return setCancelVerification;
    }

    public void setSetCancelVerification(String setCancelVerification) {
        this.setCancelVerification = setCancelVerification;
    }

    /**
     * applyAudit is a string flag; nothing in this class acts on it.
     */
    public String getApplyAudit() {
        return applyAudit;
    }

    public void setApplyAudit(String applyAudit) {
        this.applyAudit = applyAudit;
    }

    /**
     * publicType and publicTime are stored as text with no format check.
     */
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

    /**
     * expireTime is kept as text, independent of the isexpired flag; nothing here derives one from
     * the other.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * welfareDetails and welfareInfo hold separate texts and are returned as stored.
     */
    public String getWelfareDetails() {
        return welfareDetails;
    }

    public void setWelfareDetails(String welfareDetails) {
        this.welfareDetails = welfareDetails;
    }

    public String getWelfareInfo() {
        return welfareInfo;
    }

    public void setWelfareInfo(String welfareInfo) {
        this.welfareInfo = welfareInfo;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * createTime and createUser are returned as stored; this class never fills them itself.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * isNationwide and isSearchArea are string flags whose accepted values this class does not
     * define.
     */
    public String getIsNationwide() {
        return isNationwide;
    }

    public void setIsNationwide(String isNationwide) {
        this.isNationwide = isNationwide;
    }

    /**
     * browseTimes is a count held as text, so incrementing it needs parsing and then formatting
     * back.
     */
    public String getBrowseTimes() {
        return browseTimes;
    }

    public void setBrowseTimes(String browseTimes) {
        this.browseTimes = browseTimes;
    }

    public String getIsSearchArea() {
        return isSearchArea;
    }

    public void setIsSearchArea(String isSearchArea) {
        this.isSearchArea = isSearchArea;
    }

    public String getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(String applyInfo) {
        this.applyInfo = applyInfo;
    }

    /**
     * fkRefIds is a single string, not a list; any separator between ids is up to whoever produces
     * it.
     */
    public String getFkRefIds() {
        return fkRefIds;
    }

    public void setFkRefIds(String fkRefIds) {
        this.fkRefIds = fkRefIds;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * province and city are independent strings, with no check that the city lies in the province.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * startTime and endTime are text with no ordering check, so an end before the start is stored
     * as is.
     */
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

    public String getConfigArea() {
        return configArea;
    }

    public void setConfigArea(String configArea) {
        this.configArea = configArea;
    }

    /**
     * configArea and configOrg are single strings, separate from province, city and orgIds.
     */
    public String getConfigOrg() {
        return configOrg;
    }

    public void setConfigOrg(String configOrg) {
        this.configOrg = configOrg;
    }

    /**
     * welfareType is returned as stored; no set of types is defined here.
     */
    public String getWelfareType() {
        return welfareType;
    }

    public void setWelfareType(String welfareType) {
        this.welfareType = welfareType;
    }

    /**
     * applyNumber and receiveNumber are strings, and null means unset.
     */
    public String getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(String applyNumber) {
        this.applyNumber = applyNumber;
    }

    public String getReceiveNumber() {
        return receiveNumber;
    }

    public void setReceiveNumber(String receiveNumber) {
        this.receiveNumber = receiveNumber;
    }

    /**
     * fieldName and fieldSort are held as strings; nothing here applies them to sorting.
     */
    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldSort() {
        return fieldSort;
    }

    public void setFieldSort(String fieldSort) {
        this.fieldSort = fieldSort;
    }

    /**
     * Returns the stored condition list itself, so callers share it with this object; it is null
     * until set.
     */
    public List<String> getReceiveCondition() {
        return receiveCondition;
    }

    public void setReceiveCondition(List<String> receiveCondition) {
        this.receiveCondition = receiveCondition;
    }

    /**
     * isThumped, isCollected, isexpired, isFinished and isReceived are all string flags, read and
     * written as given.
     */
    public String getIsThumped() {
        return isThumped;
    }

    public void setIsThumped(String isThumped) {
        this.isThumped = isThumped;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getIsexpired() {
        return isexpired;
    }

    public void setIsexpired(String isexpired) {
        this.isexpired = isexpired;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public String getIsReceived() {
        return isReceived;
    }

    /**
     * Stores the flag unchanged, null included, like every setter in this class.
     */
    public void setIsReceived(String isReceived) {
        this.isReceived = isReceived;
    }
}

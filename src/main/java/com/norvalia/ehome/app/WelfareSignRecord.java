/*
 * Holds one user's sign-up for an activity or welfare item. It stores the record id, the item's
 * id, name, banner image and type, the user id, the audit, sign-in, received and cancel states,
 * the sign-in code and the sign-up time. Every value is a string held as given through plain
 * accessors, with no validation, and the class is Serializable so a record can be passed whole.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

/**
 * 报名记录
 */
public class WelfareSignRecord implements Serializable {

	/**
	 * id
	 */
	private String id;

	/**
	 * 活动或福利图片
	 */
	private String bannerUrl;

	/**
	 * 活动或福利ID
	 */
	private String activeOrWelfareId;

	/**
	 * 活动或福利名称
	 */
	private String activeOrWelfareName;

	/**
	 * 应用用户ID
	 */
	private String appUserId;

	/**
	 * 审核状态
	 */
	private String auditStatus;

	/**
	 * 签到状态
	 */
	private String signStatus;
	
	/**
	 * 签到编码
	 */
	private String signCode;
	
	
	/**
	 * 报名时间
	 */
	private String applyTime;
	
	/**
	 * 活动或福利类型
	 */
	private String type;
	
	
	/**
	 * 领取状态
	 */
	private String isReceived;
	
	/**
	 * 取消状态
	 */
	private String cacelStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActiveOrWelfareId() {
		return activeOrWelfareId;
	}

	public void setActiveOrWelfareId(String activeOrWelfareId) {
		this.activeOrWelfareId = activeOrWelfareId;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	/**
	 * Status values are raw strings; this class gives them no meaning and does not check how they
	 * combine, such as cancelled yet received.
	 */
	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	/**
	 * The sign-in code is stored as given; nothing here generates or checks it.
	 */
	public String getSignCode() {
		return signCode;
	}

	public void setSignCode(String signCode) {
		this.signCode = signCode;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getActiveOrWelfareName() {
		return activeOrWelfareName;
	}

	public void setActiveOrWelfareName(String activeOrWelfareName) {
		this.activeOrWelfareName = activeOrWelfareName;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsReceived() {
		return isReceived;
	}

	public void setIsReceived(String isReceived) {
		this.isReceived = isReceived;
	}

	public String getCacelStatus() {
		return cacelStatus;
	}

	public void setCacelStatus(String cacelStatus) {
		this.cacelStatus = cacelStatus;
	}

	

	
}

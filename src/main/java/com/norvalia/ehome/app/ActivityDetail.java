/*
 * Describes one activity as shown before sign-up: banner image, name, online flag, place and
 * detailed address, start and end time, sign-up time, the sign-up fields as key/value pairs, and
 * extra notes. Every value is a string or a list held as given, with plain accessors and no
 * checks. The class is Serializable.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情
 */
public class ActivityDetail implements Serializable {

	/**
	 * 活动图片 
	 */
	private String bannerUrl;
	
	/**
	 * 活动名称
	 */
	private String activeName;
	
	/**
	 * 是否线上活动
	 */
	private String isOnlineActive;
	
	/**
	 * 活动地点
	 */
	private String activeAddress;
	
	/**
	 * 详细地点
	 */
	private String detailAddress;
	
	/**
	 * 活动开始时间
	 */
	private String activeStartTime;
	
	/**
	 * 活动结束时间
	 */
	private String activeEndTime;
	/**
	 * 报名时间
	 */
	private String applyTime;
	/**
	 * 报名资料
	 */
	private List<KeyValuePair> applyInfo;
	
	/**
	 * 补充说明
	 */
	private String additionInfo;

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getActiveName() {
		return activeName;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}

	/**
	 * Returns the stored list reference directly; null until setApplyInfo is called.
	 */
	public List<KeyValuePair> getApplyInfo() {
		return applyInfo;
	}

	public void setApplyInfo(List<KeyValuePair> applyInfo) {
		this.applyInfo = applyInfo;
	}

	public String getAdditionInfo() {
		return additionInfo;
	}

	public void setAdditionInfo(String additionInfo) {
		this.additionInfo = additionInfo;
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

	/**
	 * The online flag is a string, not a boolean, so callers compare its text; nothing here limits
	 * its values.
	 */
	public String getIsOnlineActive() {
		return isOnlineActive;
	}

	public void setIsOnlineActive(String isOnlineActive) {
		this.isOnlineActive = isOnlineActive;
	}

	/**
	 * Start and end times are strings, so this class does not check that the start comes before
	 * the end.
	 */
	public String getActiveStartTime() {
		return activeStartTime;
	}

	public void setActiveStartTime(String activeStartTime) {
		this.activeStartTime = activeStartTime;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	
}

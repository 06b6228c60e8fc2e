/*
 * Carries one sign-up record for an activity or welfare item: the applicant, the activity's name
 * and times, the form answers as key/value pairs, and the audit and sign-in state with a display
 * name for each. Every value is a string or a list, stored and returned as given through
 * accessors, with no checks or conversion. Two getter/setter pairs, applyInfoList and
 * applyInfoListView, read and write the same field, so a change made through one name is seen
 * through the other.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;
import java.util.List;

/**
 * 活动报名记录
 */
public class ActivityApplyRecord implements Serializable {

	/**
	 * 签到信息
	 */
	private String sign;
	
	/**
	 * @Title:id
	 * @Description:id
	 */
	private String id;

	/**
	 * @Title:keyword
	 * @Description:搜索关键字
	 */
	private String keyword;

	/**
	 * @Title:activeId
	 * @Description:活动或福利id
	 */
	private String activeId;

	/**
	 * @Title:appUserId
	 * @Description:应用用户id
	 */
	private String appUserId;

	/**
	 * @Title:applyInfoList
	 * @Description:报名信息
	 */
	private List<KeyValuePair> applyInfoList;

	/**
	 * @Title:auditStatus
	 * @Description:审核状态
	 */
	private String auditStatus;

	/**
	 * @Title:signStatus
	 * @Description:签到状态
	 */
	private String signStatus;

	/**
	 * @Title:signCode
	 * @Description:签到编码
	 */
	private String signCode;

	/**
	 * @Title:applyTime
	 * @Description:报名时间
	 */
	private String applyTime;

	/**
	 * @Title:activeName
	 * @Description:活动或福利名称
	 */
	private String activeName;

	/**
	 * @Title:userName
	 * @Description:用户姓名
	 */
	private String userName;

	/**
	 * @Title:telephone
	 * @Description:用户电话
	 */
	private String telephone;

	/**
	 * @Title:auditStatusName
	 * @Description:审核状态名称
	 */
	private String auditStatusName;

	/**
	 * @Title:signStatusName
	 * @Description:签到状态名称
	 */
	private String signStatusName;
	/**
	 * @Title:startTime
	 * @Description:活动开始时间
	 */
	private String startTime;
	/**
	 * @Title:endTime
	 * @Description:活动结束时间
	 */
	private String endTime;
	/**
	 * @Title:applyAudit
	 * @Description:报名审核
	 */
	private String applyAudit;
	/**
	 * @Title:setTicketSign
	 * @Description:报名是否需要选票
	 */
	private String setTicketSign;
	/**
	 * @Title:portrait
	 * @Description:头像
	 */
	private String portrait;
	/**
	 * @Title:type
	 * @Description:类型
	 */
	private String type;
	/**
	 * @Title:activeEndTime
	 * @Description:活动或福利(结束时间)
	 */
	private String activeEndTime;
	/**
	 * @Title:manager
	 * @Description:管理员
	 */
	private String manager;

	/**
	 * 获取报名信息
	 */
	public List<KeyValuePair> getApplyInfoList() {
		// Returns the stored list itself, not a copy, so changes the caller makes to it show up in
		// this record; null until one is set.
		return applyInfoList;
	}

	/**
	 * 设置报名信息
	 */
	public void setApplyInfoList(List<KeyValuePair> keyValuePairList) {
		// Keeps the caller's list reference, so later edits to that list change this record too.
		this.applyInfoList = keyValuePairList;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getActiveEndTime() {
		return activeEndTime;
	}

	public void setActiveEndTime(String activeEndTime) {
		this.activeEndTime = activeEndTime;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Identifies this record, while activeId and appUserId link it to the activity and to the
	 * applicant.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getActiveId() {
		return activeId;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	/**
	 * Same value as getApplyInfoList: both return applyInfoList, so there is no separate view
	 * list.
	 */
	public List<KeyValuePair> getApplyInfoListView() {
		return applyInfoList;
	}

	/**
	 * Same effect as setApplyInfoList: writing here replaces the list that getApplyInfoList
	 * returns.
	 */
	public void setApplyInfoListView(List<KeyValuePair> applyInfoListView) {
		this.applyInfoList = applyInfoListView;
	}

	/**
	 * Raw status code as stored; its readable label is held apart in auditStatusName, and this
	 * class does not keep the two in step.
	 */
	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	/**
	 * Raw sign-in code as stored; signStatusName carries the label, set separately.
	 */
	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	public String getSignCode() {
		return signCode;
	}

	public void setSignCode(String signCode) {
		this.signCode = signCode;
	}

	/**
	 * All times are plain strings, so no format, and no order between startTime, endTime and
	 * activeEndTime, is enforced here.
	 */
	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getActiveName() {
		return activeName;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAuditStatusName() {
		return auditStatusName;
	}

	public void setAuditStatusName(String auditStatusName) {
		this.auditStatusName = auditStatusName;
	}

	public String getSignStatusName() {
		return signStatusName;
	}

	public void setSignStatusName(String signStatusName) {
		this.signStatusName = signStatusName;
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

	public String getApplyAudit() {
		return applyAudit;
	}

	public void setApplyAudit(String applyAudit) {
		this.applyAudit = applyAudit;
	}

	public String getSetTicketSign() {
		return setTicketSign;
	}

	public void setSetTicketSign(String setTicketSign) {
		this.setTicketSign = setTicketSign;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}

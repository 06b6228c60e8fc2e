/*
 * Holds one activity or welfare entry as four strings: id, name, banner image address and type.
 * Plain getters and setters read and write them. The class is Serializable, so an instance can be
 * passed along whole.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

/**
 * 活动或福利条目
 */
public class ActiveWelfareItem implements Serializable {

	/**
	 * id
	 */
	private String id;

	/**
	 * 活动或福利名称
	 */
	private String activeOrWelfareName;

	/**
	 * 活动或福利图片
	 */
	private String bannerUrl;
	
	/**
	 * 活动或福利类型
	 */
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	
}

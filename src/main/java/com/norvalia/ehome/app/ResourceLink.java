/*
 * Holds one link record (id, title, type, url, creator fields and creation time) as strings with
 * plain accessors, Serializable with a fixed serialVersionUID.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class ResourceLink implements Serializable {
	private static final long serialVersionUID = 6684927076525194422L;
	private String id;
	private String createtime;
	private String title;
	private String creater;
	/**
	 * The upper-case field keeps its name in getUSERNAME and setUSERNAME.
	 */
	private String USERNAME;
	private String type;	//类型
	private String url;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCreater() {
		return creater;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public String getUSERNAME() {
		return USERNAME;
	}
	/**
	 * The parameter differs from the field only by case, so the plain assignment already targets
	 * the field without this.
	 */
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}

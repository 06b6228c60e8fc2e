/*
 * Holds one channel's data as a mutable value object: each snake_case field is read and written
 * through a camelCase getter and setter pair, and no method validates or derives anything. It is
 * Serializable so a whole record can be passed or stored through Java serialization, and toString
 * prints the fields on one line for logging.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class ChannelInfo implements Serializable {

	private String parent_id;	//父频道ID
	/**
	 * Kept as a String, unlike is_take and is_default_take, which are ints, so compare it as text.
	 */
	private String is_index;	// 是否首页频道
	private String user_id;	//当前用户ID
	private String channel_name;	//频道名称
	private String channel_desc;	//频道描述
	private String logo;	//频道图标
	private int is_take;	//是否添加到我的频道
	/**
	 * Counts arrive as text here (commentnum and contentnum) while servicenum is an int, so parse
	 * them before doing arithmetic and expect null when unset.
	 */
	private String commentnum;	//评论数
	private String bgimg;	//背景图片
	private String id;	//ID
	private String contentnum; // 文章数量
	private String channel_sub_name; //频道二级名称
	/**
	 * Primitive, so it reads 0 rather than null until setServicenum is called; the same holds for
	 * ordernum, is_take, is_default_take and channel_type.
	 */
	private int servicenum;	//服务数
	private String service_name;	//服务名称
	private int is_default_take;	//是否是默认频道
	private int channel_type;	//频道类型
	private String content;	//频道内容
	private int ordernum;



	/**
	 * Accessors rename the underscore fields; for example channel_sub_name is reached through
	 * getChannelSubName and setChannelSubName.
	 */
	public String getChannelSubName() {
		return channel_sub_name;
	}

	public void setChannelSubName(String channel_sub_name) {
		this.channel_sub_name = channel_sub_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChannelName() {
		return channel_name;
	}

	public void setChannelName(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getChannelDesc() {
		return channel_desc;
	}

	public void setChannelDesc(String channel_desc) {
		this.channel_desc = channel_desc;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getIsTake() {
		return is_take;
	}

	public void setIsTake(int is_take) {
		this.is_take = is_take;
	}

	public String getContentnum() {
		return contentnum;
	}

	public void setContentnum(String contentnum) {
		this.contentnum = contentnum;
	}

	public int getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(int ordernum) {
		this.ordernum = ordernum;
	}

	public int getServicenum() {
		return servicenum;
	}

	public void setServicenum(int servicenum) {
		this.servicenum = servicenum;
	}

	public String getServiceName() {
		return service_name;
	}

	public void setServiceName(String service_name) {
		this.service_name = service_name;
	}

	public int getIsDefaultTake() {
		return is_default_take;
	}

	public void setIsDefaultTake(int is_default_take) {
		this.is_default_take = is_default_take;
	}

	public int getChannelType() {
		return channel_type;
	}

	public void setChannelType(int channel_type) {
		this.channel_type = channel_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}



	public String getBgimg() {
		return bgimg;
	}

	public void setBgimg(String bgimg) {
		this.bgimg = bgimg;
	}

	public String getUserId() {
		return user_id;
	}

	public void setUserId(String user_id) {
		this.user_id = user_id;
	}


	public String getIsIndex() {
		return is_index;
	}

	public void setIsIndex(String is_index) {
		this.is_index = is_index;
	}


	public String getParentId() {
		return parent_id;
	}

	public void setParentId(String parent_id) {
		this.parent_id = parent_id;
	}


	/**
	 * Builds the text by string concatenation, so null fields print as the word null; the text
	 * begins with the label ChannelBean, so search logs for that label rather than for
	 * ChannelInfo.
	 */
	@Override
	public String toString() {
		return "ChannelBean{" +
				"id='" + id + '\'' +
				", channel_name='" + channel_name + '\'' +
				", channel_desc='" + channel_desc + '\'' +
				", logo='" + logo + '\'' +
				", is_take=" + is_take +
				", contentnum=" + contentnum +
				", ordernum=" + ordernum +
				", servicenum=" + servicenum +
				", service_name='" + service_name + '\'' +
				", is_default_take=" + is_default_take +
				", channel_type=" + channel_type +
				", content='" + content + '\'' +
				", commentnum='" + commentnum + '\'' +
				", bgimg='" + bgimg + '\'' +
				", user_id='" + user_id + '\'' +
				", is_index='" + is_index + '\'' +
				", parent_id='" + parent_id + '\'' +
				", channel_desc='" + channel_desc + '\'' +
				'}';
	}
}

/*
 * Carries one news article together with its channel and that channel's parent, as plain fields
 * behind getters and setters. Nothing here parses or checks values: counts such as liketimes,
 * readTimes and commenttimes are kept as text, while channel_id, is_like and create_time are ints.
 * It is Serializable so an article can be handed around whole through Java serialization, and
 * toString lists every field for logging.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class NewsInfo implements Serializable {


	private String channel_name;
	private String logo;
	private String parent_channel_name;
	/**
	 * Held as a String even though channel_id is an int, so comparing a parent id with a channel
	 * id needs a conversion.
	 */
	private String parent_channel_id;
	private String channel_sub_name;
	private String parent_logo;
	private String news_pic;
	private String liketimes;
	private String html5Url;
	private String newstype;
	/**
	 * Primitive int, so an article whose channel was never set reports channel 0, not null.
	 */
	private int channel_id;
	/**
	 * The count fields (liketimes, readTimes, commenttimes) are strings; parse them before adding
	 * or comparing them numerically.
	 */
	private String readTimes;
	/**
	 * id
	 */
	private String id;
	/**
	 * 内容详情
	 */
	private String content;
	/**
	 * 发布时间
	 */
	private String createtime;
	/**
	 * 作者
	 */
	private String author;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 出版时间
	 */
	private String publishtime;
	/**
	 *来源
	 */
	private String source;
	/**
	 * 来源链接
	 */
	private String sourceurl;
	/**
	 * 内容摘要
	 */
	private String subtitle;
	/**
	 * 评论数
	 */
	private String commenttimes;
	/**
	 * 是否点赞
	 */
	private int is_like;
	/**
	 * 文章发表时间
	 */
	private int create_time;
	/**
	 * creater and is_recommaend keep these spellings in their accessors as well: getCreater and
	 * getIsRecommaend.
	 */
	private String creater;
	private String is_recommaend;

	/**
	 * Returns the int create_time, a different field from the String createtime behind
	 * getCreatetime; the two getter names differ only in the case of the T, so pick carefully.
	 */
	public int getCreateTime() {
		return create_time;
	}

	public void setCreateTime(int creat_time) {
		this.create_time = creat_time;
	}

	public String getNewsPic() {
		return news_pic;
	}

	public void setNewsPic(String news_pic) {
		this.news_pic = news_pic;
	}

	public String getLiketimes() {
		return liketimes;
	}

	public void setLiketimes(String liketimes) {
		this.liketimes = liketimes;
	}

	public void setChannelId(int channel_id) {
		this.channel_id = channel_id;
	}

	public String getHtml5Url() {
		return html5Url;
	}

	public void setHtml5Url(String html5Url) {
		this.html5Url = html5Url;
	}

	/**
	 * is_like is an int flag that reads 0 when never set; its getter, getIsLike, sits further
	 * down.
	 */
	public void setIsLike(int is_like) {
		this.is_like = is_like;
	}

	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public int getChannelId() {
		return channel_id;
	}

	public String getReadTimes() {
		return readTimes;
	}

	public void setReadTimes(String readTimes) {
		this.readTimes = readTimes;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	/**
	 * Stores the publish time as text in whatever format the caller provides; nothing here
	 * converts it to or from the int create_time.
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceurl() {
		return sourceurl;
	}

	public void setSourceurl(String sourceurl) {
		this.sourceurl = sourceurl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getCommenttimes() {
		return commenttimes;
	}

	public void setCommenttimes(String commenttimes) {
		this.commenttimes = commenttimes;
	}

	public int getIsLike() {
		return is_like;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getCreater() {
		return creater;
	}


	public String getIsRecommaend() {
		return is_recommaend;
	}

	public void setIsRecommaend(String is_recommaend) {
		this.is_recommaend = is_recommaend;
	}


	public String getParentChannelName() {
		return parent_channel_name;
	}

	public void setParentChannelName(String parent_channel_name) {
		this.parent_channel_name = parent_channel_name;
	}

	public String getParentChannelId() {
		return parent_channel_id;
	}

	public void setParentChannelId(String parent_channel_id) {
		this.parent_channel_id = parent_channel_id;
	}

	public String getChannelSubName() {
		return channel_sub_name;
	}

	public void setChannelSubName(String channel_sub_name) {
		this.channel_sub_name = channel_sub_name;
	}

	public String getParentLogo() {
		return parent_logo;
	}

	public void setParentLogo(String parent_logo) {
		this.parent_logo = parent_logo;
	}

	public String getChannelName() {
		return channel_name;
	}

	public void setChannelName(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Concatenates all 26 fields, content included, so the string can be as long as the article
	 * body; null fields print as null and the text begins with the label BookMessageBean.
	 */
	@Override
	public String toString() {
		return "BookMessageBean{" +
				"channel_name='" + channel_name + '\'' +
				", logo='" + logo + '\'' +
				", parent_channel_name='" + parent_channel_name + '\'' +
				", parent_channel_id='" + parent_channel_id + '\'' +
				", channel_sub_name='" + channel_sub_name + '\'' +
				", parent_logo='" + parent_logo + '\'' +
				", news_pic='" + news_pic + '\'' +
				", liketimes='" + liketimes + '\'' +
				", html5Url='" + html5Url + '\'' +
				", newstype='" + newstype + '\'' +
				", channel_id=" + channel_id +
				", readTimes='" + readTimes + '\'' +
				", id='" + id + '\'' +
				", content='" + content + '\'' +
				", createtime='" + createtime + '\'' +
				", author='" + author + '\'' +
				", title='" + title + '\'' +
				", publishtime='" + publishtime + '\'' +
				", source='" + source + '\'' +
				", sourceurl='" + sourceurl + '\'' +
				", subtitle='" + subtitle + '\'' +
				", commenttimes='" + commenttimes + '\'' +
				", is_like=" + is_like +
				", create_time=" + create_time +
				", creater='" + creater + '\'' +
				", is_recommaend='" + is_recommaend + '\'' +
				'}';
	}
}

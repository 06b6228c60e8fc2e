/*
 * Holds one submitted report, with its text content, a voice recording reference and transcribed
 * text, contact details and a status, as plain fields with accessors; it is Serializable so whole
 * records can be passed around.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class ReportRecord implements Serializable{

	private String id;	//id
	private String title;	// 标题
	private String report_content;	//上报内容
	private String telphone;	//手机号
	private String linkman;	// 联系人
	private String report_voice;	//上报语音
	private String status;	//上报状态
	/**
	 * Stored separately from report_voice; nothing here links the two or regenerates the text from
	 * the recording.
	 */
	private String voice_text;	//语音解析文字
	/**
	 * Primitive boolean, so it is false until setIsCheck(true) is called; its getter is named
	 * getIsCheck rather than using the is prefix.
	 */
	private boolean isCheck;	//状态
	
	
	
	public String getVoiceText() {
		return voice_text;
	}

	public void setVoiceText(String voice_text) {
		this.voice_text = voice_text;
	}

	public String getReportContent() {
		return report_content;
	}

	public void setReportContent(String report_content) {
		this.report_content = report_content;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getReportVoice() {
		return report_voice;
	}

	public void setReportVoice(String report_voice) {
		this.report_voice = report_voice;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}


}

/*
 * Plain data object for one chat message; each setter stores its value unchecked and each getter
 * returns it unchanged. The id is what MessageLongClickListener passes to
 * ChatMessageStore.deleteMessageById, and msgContent is the text that listener copies or shares.
 */
package com.norvalia.ehome.app;

public class ChatMessage extends BaseModel {

	/**
	 * Message id, the key used when deleting the stored message.
	 */
	private int id;
	/**
	 * 消息类型
	 */
	private int msgType;
	/**
	 * 消息发送方
	 */
	private int sender;
	/**
	 * 消息用户
	 */
	private String user;
	/**
	 * 消息内容
	 */
	private String msgContent;
	/**
	 * 消息戳
	 */
	private String msgStamp;
	/**
	 * 发送状态
	 */
	private int msgStatus;
	/**
	 * 是否需要重试发送
	 */
	private boolean isAgainSendTxetMsg = false;
	/**
	 * 是否显示时间
	 */
	private boolean showTimeFlag;

	/**
	 * 消息是否已读标示
	 */
	private int readStatus = 1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getSender() {
		return sender;
	}

	public void setSender(int sender) {
		this.sender = sender;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgStamp() {
		return msgStamp;
	}

	public void setMsgStamp(String msgStamp) {
		this.msgStamp = msgStamp;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	/**
	 * The getter keeps the field's spelling; the flag starts false.
	 */
	public boolean isAgainSendTxetMsg() {
		return isAgainSendTxetMsg;
	}

	public void setIsAgainSendTxetMsg(boolean isAgainSendTxetMsg) {
		this.isAgainSendTxetMsg = isAgainSendTxetMsg;
	}

	public boolean isShowTimeFlag() {
		return showTimeFlag;
	}

	public void setShowTimeFlag(boolean showTimeFlag) {
		this.showTimeFlag = showTimeFlag;
	}

	/**
	 * A new message starts with read status 1 unless a setter changes it.
	 */
	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	/**
	 * The text begins with SocketMessage{ rather than the class name, which is the label to look
	 * for in logs.
	 */
	@Override
	public String toString() {
		return "SocketMessage{" +
				"id=" + id +
				", msgType=" + msgType +
				", sender=" + sender +
				", user='" + user + '\'' +
				", msgContent='" + msgContent + '\'' +
				", msgStamp='" + msgStamp + '\'' +
				", msgStatus=" + msgStatus +
				", isAgainSendTxetMsg=" + isAgainSendTxetMsg +
				", showTimeFlag=" + showTimeFlag +
				", readStatus=" + readStatus +
				'}';
	}
}

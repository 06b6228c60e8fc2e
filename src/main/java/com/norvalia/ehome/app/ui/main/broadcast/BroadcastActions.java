package com.norvalia.ehome.app.ui.main.broadcast;

/**
 * 广播 Action 常量
 */
public class BroadcastActions {

	/**
	 * 重复登录
	 */
	public static final String ACTON_REPEAT_LOGIN = "action_repeat_login";
	/**
	 * 信息更新
	 */
	public static final String ACTION_UPDATE_INFO = "com.update.user.info";
	
	/**
	 * 退出登录时更新信息
	 */
	public static final String ACTION_UPDATE_INFO_BY_LOGOUT = "com.update.user.info.by.logout";

	/**
	 * 更新消息
	 */
	public static final String ACTION_UPDATE_MESSAGE = "com.update.message";
	/**
	 * 更新消息数量
	 */
	public static final String ACTION_UPDATE_MESSAGE_NUM = "com.message.num";
	/**
	 * 有新消息
	 */
	public static final String ACTION_NEW_MESSAGE = "action_new_message";
	/**
	 * 刷新聊天列表
	 */
	public static final String ACTION_REFRESH_CHAT_LIST = "com.refresh.chat.list";
	/**
	 * 更新红点状态
	 */
	public static final String ACTION_UPDATE_REDHOT_STATUS = "com.update.redhot.stasus";

	/**
	 * 添加好友审批
	 */
	public static final String ACTION_ADD_FRIEND_APPROVE = "com.approve.add.friend";

	/**
	 * 更新圈子红点状态
	 */
	public static final String ACTION_UPDATE_CRICLE_REDHOT_STATUS = "com.update.cricle.redhot.stasus";

	/**
	 * 更新我的消息红点状态
	 */
	public static final String ACTION_UPDATE_MINE_MESSAGE_REDHOT_STATUS = "com.update.mine.message.redhot.stasus";

	/**
	 * 公告系统
	 */
	public static final String ACTION_NOTIFICATION_CONNECT = "com.notification.connect";

	/**
	 * 下载完成
	 */
	public static final String ACTION_FINISHDOWN_CONNECT = "com.finishdown.connect";
}

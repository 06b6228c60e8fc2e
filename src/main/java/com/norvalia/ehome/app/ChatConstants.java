/*
 * Chat protocol event codes held as strings, so "0" and "00" are separate values, plus two
 * notification ids.
 */
package com.norvalia.ehome.app;

/**
 * 聊天协议的事件名及相关常量
 */
public interface ChatConstants {
    String heartbeat = "0";
    String handShake = "2";
    String fastConnect = "3";
    String ack = "00";
    String message = "1";
    String unReadMessage = "4";
    String onError = "-1";
    String onMessage = "-2";
    String onUnReadMessage = "-3";
    String onUserState = "-4";//对方用户的在线状态
    String onBroadcast = "-9";
    /**
     * Five ascending intervals in milliseconds: 10 s, 30 s, 1 min, 2 min and 5 min.
     */
    int[] period = {1000*10,1000*30,1000*60,1000*60*2,1000*60*5};

    int CHAT_NOTIFICATION_ID = 1000;
    int OTHER_NOTIFICATION_ID = 104;
}

package com.norvalia.ehome.app;

import android.content.Context;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.NetworkUtils;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

public class ChatSocketManager {

    public static final String TAG = ChatSocketManager.class.getSimpleName();
    private static Socket socket;

    /**
     * 获取socket连接，启动入口
     *
     * @return socket连接
     */
    public static Socket getSocket() {
        // Built once and cached. Phone and user id are read only here, so a different user needs
        // closeSocket first.
        if (socket == null) {
            try {
                IO.Options opt = new IO.Options();
                opt.forceNew = true;
                // A 10000 ms connect timeout, with at most 3 reconnection attempts.
                opt.timeout = 10000;
                opt.reconnectionAttempts = 3;
                // The phone is appended directly after SOCKET_SERVER, and the user id follows as
                // the id parameter.
                socket = IO.socket(ApiUrls.SOCKET_SERVER + AppDataCache.getInstance().getPhone() + "&id=" + AppDataCache.getInstance().getUserId(), opt);
                AppLogger.debug(TAG, ("socket:" + ApiUrls.SOCKET_SERVER) + AppDataCache.getInstance().getPhone() + "&id=" + AppDataCache.getInstance().getUserId());
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        return socket;
    }

    /**
     * 关闭socket，释放资源
     */
    public static void closeSocket() {
        if (socket != null) {
            socket.close();
            // Cleared so that the next getSocket builds a fresh connection.
            socket = null;
        }
    }

    /**
     * 发送消息
     */
    public static void sendMessage(SendResultCallback callback, ChatMessage msg, Context context) {
        //判端服务器是否连接
        if (!socket.connected() || !NetworkUtils.isNetworkConnected(context)) {
            AppLogger.error(TAG, "未连接聊天服务器...");
            // Reported synchronously with result 2, and nothing is emitted.
            callback.onSendResult(2);
        } else {
            doSend(callback, msg);
        }
    }

    /**
     * 实际发送
     */
    private static void doSend(final SendResultCallback callback, ChatMessage msg) {
        try {
            JSONObject object = new JSONObject();
            object.put("msgFrom", AppDataCache.getInstance().getUserId());
            object.put("msgTo", msg.getUser());
            object.put("msgContent", msg.getMsgContent());
            object.put("msgType", msg.getMsgType());
            //将String类型转为时间戳
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(msg.getMsgStamp());
            object.put("msgStamp", date.getTime());
            socket.emit(ChatConstants.message, object, new Ack() {
                //服务器端是否接收成功
                @Override
                public void call(Object... objects) {
                    // An ack with no arguments never calls the callback.
                    if (objects.length > 0) {
                        // 服务器返回的数据处理
                        AppLogger.debug(TAG, "sendMessage: " + objects[0].toString());
                        try {
                            JSONObject jsonObject = new JSONObject(objects[0].toString());
                            // A missing or non-integer code throws JSONException and reports 2.
                            int code = jsonObject.getInt("code");
                            callback.onSendResult(code);
                        } catch (JSONException e) {
                            //Json解析异常
                            AppLogger.debug(TAG, "sendMessage: " + e.getMessage());
                            callback.onSendResult(2);
                        }
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
            callback.onSendResult(2);
        }
    }

    /**
     * 发送未读消息统计
     */
    public static void sendUnReadMessages(JSONObject data) {
        // There is no acknowledgement and no result callback.
        socket.emit(ChatConstants.unReadMessage,data);
    }
}

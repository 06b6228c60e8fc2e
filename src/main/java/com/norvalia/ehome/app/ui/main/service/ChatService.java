package com.norvalia.ehome.app.ui.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChatConstants;
import com.norvalia.ehome.app.ChatMessage;
import com.norvalia.ehome.app.ChatMessageStore;
import com.norvalia.ehome.app.ChatPerson;
import com.norvalia.ehome.app.ChatSocketManager;
import com.norvalia.ehome.app.LikeEvent2;
import com.norvalia.ehome.app.chat.activity.ChatActivity;
import com.norvalia.ehome.app.utils.AlertHelper;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.NotificationHelper;
import com.norvalia.ehome.app.utils.StringUtils;

import de.greenrobot.event.EventBus;
import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background service that keeps the chat socket connected, stores incoming messages through
 * ChatMessageStore, and keeps unread counts, notifications and chat screens in step through
 * broadcasts.
 */
public class ChatService extends Service {
    private static final String TAG = ChatService.class.getSimpleName();
    private ChatMessageStore chatDao;
    private Socket socketClient;
    private long lastMessageTime, lastNotifyTime;

    /**
     * The heartbeat counters are static, so they are shared by every instance and keep their
     * values when the service is recreated in the same process. periodIndex indexes
     * ChatConstants.period and never goes past period.length - 1.
     */
    private static int successCount = 0;
    private static int failCount = 0;
    private static int periodIndex = 0;
    /**
     * Only the heartbeat ack sets this flag. schedulePing reads it and clears it at the end of
     * each interval.
     */
    private boolean pingSucceeded = false;
    private Runnable pingTask;
    /**
     * This handler handles no messages. It only runs pingTask and the interval checks on the
     * thread that created the service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        String userId = AppDataCache.getInstance().getUserId();
        chatDao = new ChatMessageStore(this);
        // The heartbeat emits event "0" with payload 0. Only an ack whose first argument reads "0"
        // counts as a reply.
        pingTask = new Runnable() {
            @Override
            public void run() {
                socketClient.emit("0", new Object[]{0, new Ack() {
                    @Override
                    public void call(Object... args) {
                        AppLogger.debug(TAG, "接收心跳, 当前间隔时间为：" + ChatConstants.period[periodIndex]);
                        AppLogger.debug(TAG, "sendPingPacket-length:" + args.length);
                        // Any other first argument marks a miss. An ack with no arguments leaves
                        // the flag as it was.
                        if (null != args && args.length > 0) {
                            AppLogger.error(TAG, "sendPingPacket-value:" + args[0].toString());
                            if ("0".equals(args[0].toString())) {
                                pingSucceeded = true;
                            } else {
                                pingSucceeded = false;
                            }
                        }
                    }
                }});
            }
        };

        // The stored unread count is published before any socket work, so badge listeners start
        // from the persisted value.
        AppDataCache.getInstance().setUnreadMsgNum(chatDao.countUnread());
        sendBroadcast(new Intent("com.message.num"));

        String phone = AppDataCache.getInstance().getPhone();
        lastNotifyTime = 0;

        // Without both a user id and a phone, no socket is set up and socketClient stays null.
        // pingTask is only started from the connect listener, so it never runs in that case.
        if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(phone)) {
            socketClient = ChatSocketManager.getSocket();

            // On every connect, this asks for the user's unread messages, sends one heartbeat at
            // once, and starts the interval check loop.
            socketClient.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLogger.debug(TAG, socketClient.id() + ": hi socket io");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("msgTo", AppDataCache.getInstance().getUserId());
                        ChatSocketManager.sendUnReadMessages(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendPing();
                    schedulePing(ChatConstants.period[periodIndex]);
                }
            }).on("connecting", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLogger.error(TAG, "正在连接");
                }
            }).on("connect_error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLogger.error(TAG, "连接出错");
                }
            }).on("connect_timeout", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLogger.error(TAG, "连接超时");
                }
            }).on("reconnecting", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLogger.error(TAG, "正在重新连接");
                }
            }).on("reconnect_error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLogger.error(TAG, "重连错误");
                }
            }).on("reconnect_failed", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLogger.error(TAG, "重连失败");
                }
            }).on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLogger.error(TAG, "连接断开");
                }
            }).on("-2", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // The last argument is the ack callback, and "0" is acknowledged before the
                    // message is stored. Calls with fewer than two arguments are ignored.
                    if (args.length > 1) {
                        AppLogger.error(TAG, "ONMESSAGE" + args[0].toString());
                        Ack callback = (Ack) args[args.length - 1];
                        callback.call("0");
                        JSONObject jsonObject = (JSONObject) args[0];
                        processMessage(jsonObject);
                    }

                }
            }).on("-1", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLogger.error(TAG, "ERROR-length:" + args.length);
                    for (Object o : args) {
                        AppLogger.error(TAG, "ERROR:" + o.toString());
                    }
                    try {
                        // Only the first argument is parsed as JSON. A payload without an integer
                        // "code" is only logged.
                        JSONObject jsonObject = new JSONObject(args[0].toString());
                        int code = jsonObject.getInt("code");
                        if (code == -2) {
                            //被挤号下线
                            sendBroadcast(new Intent("action_repeat_login"));
                        }
                    } catch (JSONException e) {
                        AppLogger.error(TAG, "ERROR:" + e.getMessage());
                    }
                }
            }).on("-3", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLogger.error(TAG, "onUnReadMessage:" + args.length);
                    // This is the same ack-first pattern as "-2", but the payload is a JSONArray
                    // of messages.
                    if (args.length > 1) {
                        Ack callback = (Ack) args[args.length - 1];
                        callback.call("0");
                        JSONArray jsonArray = (JSONArray) args[0];
                        processUnreadMessages(jsonArray);
                    }
                }
            });

            if (socketClient != null) {
                socketClient.connect();
            }
        }
    }

    private void sendPing() {
        handler.post(pingTask);
    }

    // Checks the last heartbeat reply after the delay and adjusts the heartbeat interval or reconnects
    private void schedulePing(int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On a reply, the interval steps up after three replies in a row. The success
                // count goes 0 -> 1 -> 2, and the third reply moves periodIndex to the next entry
                // and resets the count to 0.
                if (pingSucceeded) {
                    AppLogger.error(TAG, "successCount:" + successCount);
                    failCount = 0;
                    if (successCount >= 2) {
                        if (periodIndex < (ChatConstants.period.length - 1)) {
                            periodIndex++;
                            sendPing();
                            schedulePing(ChatConstants.period[periodIndex]);
                        }
                        successCount = 0;
                    } else {
                        successCount++;
                        sendPing();
                        schedulePing(ChatConstants.period[periodIndex]);
                    }
                    // The flag is cleared so that the next check only sees a reply to the
                    // heartbeat just sent.
                    pingSucceeded = false;
                } else {
                    // Any miss drops back to the first interval. Misses are retried while
                    // failCount goes 0 -> 1 -> 2 -> 3, and the fourth miss in a row disconnects
                    // and reconnects after period[2] ms. This needs period to have at least three
                    // entries.
                    AppLogger.error(TAG, "failCount:" + failCount);
                    successCount = 0;
                    periodIndex = 0;
                    if (failCount == 3) {
                        socketClient.disconnect();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                socketClient.connect();
                            }
                        }, ChatConstants.period[2]);
                    } else {
                        failCount++;
                        sendPing();
                        schedulePing(ChatConstants.period[periodIndex]);
                    }
                }
            }
        }, delay);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and reconnects.
        return START_STICKY;
    }

    /**
     * Stores one pushed message. It first upserts the sender's ChatPerson with the latest content
     * and time, then saves the message as incoming (sender 1) and unread (readStatus 0). A missing
     * key throws JSONException and skips every later step. A missing msgType is only hit after the
     * ChatPerson row was already written.
     */
    private void processMessage(JSONObject jsonObject) {
        try {
            lastMessageTime = System.currentTimeMillis();
            String msgFrom = jsonObject.getString("msgFrom");
            String msgContent = jsonObject.getString("msgContent");

            long msgStamp = jsonObject.getLong("msgStamp");
            // msgStamp is epoch milliseconds, formatted in the device's default time zone. For
            // example, 0 becomes "1970-01-01 00:00:00" under UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long millis = msgStamp;
            String dateString = sdf.format(new Date(millis));

            List<ChatPerson> persons = chatDao.getChatPersonsWhere("userId", msgFrom);
            if (persons.size() == 0) {
                ChatPerson person = new ChatPerson();
                person.setUserId(msgFrom);
                person.setMessage(msgContent);
                person.setLastseen(dateString);
                chatDao.insertChatPerson(person);

                // New senders are appended with a "~`~" terminator. For example, "a~`~" becomes
                // "a~`~b~`~" for sender b.
                String firstUserIds = AppDataCache.getInstance().getFirstChatUsers();
                StringBuffer sb = new StringBuffer(firstUserIds);
                sb.append(msgFrom).append("~`~");
                AppDataCache.getInstance().setFirstChatUsers(sb.toString());
            } else {
                persons.get(0).setMessage(msgContent);
                persons.get(0).setLastseen(dateString);
                chatDao.updateChatPerson(persons.get(0));
            }

            ChatMessage msg = new ChatMessage();
            msg.setMsgStamp(dateString);
            msg.setUser(msgFrom);
            msg.setSender(1);
            msg.setReadStatus(0);
            msg.setMsgContent(msgContent);
            msg.setMsgType(jsonObject.getInt("msgType"));
            // The row id returned by the store is narrowed to int and set on msg, so the broadcast
            // carries it.
            int id = (int) chatDao.insertSocketMessage(msg);
            msg.setId(id);

            if (!CommonUtil.isAppInForeground(this)) {
                Intent pendingIntent = new Intent(getBaseContext(), ChatActivity.class);
                pendingIntent.putExtra("appUserId", msgFrom);
                pendingIntent.putExtra("appUserPortrait", "");
                pendingIntent.putExtra("appUserNickname", "");

                // This throttles notifications. lastNotifyTime is updated after every processed
                // message, not only after one is shown. With messages at 0 s, 1.5 s and 3 s, and
                // lastNotifyTime starting at 0, only the first one notifies.
                if (lastMessageTime - lastNotifyTime >= 2000)
                    NotificationHelper.showReplyNotification(getBaseContext(), "你收到一条新消息", "你收到一条新消息",
                            msg.getMsgContent(), pendingIntent, msgFrom, 1000);
            } else {
                // In the foreground there is no notification. The preference alert only plays when
                // the chat screen is not on top.
                if (!CommonUtil.isChatActivityTop(this)) {
                    AlertHelper.alertByPreference(this);
                }
            }

            Intent incomingIntent = new Intent("action_new_message");
            incomingIntent.putExtra("message", msg);
            sendBroadcast(incomingIntent);
            sendBroadcast(new Intent("com.refresh.chat.list"));

            // The cached counter grows by one per message. It is not recounted from the store.
            int unreadMsgNum = AppDataCache.getInstance().getUnreadMsgNum();
            unreadMsgNum++;
            AppDataCache.getInstance().setUnreadMsgNum(unreadMsgNum);
            sendBroadcast(new Intent("com.message.num"));

            EventBus.getDefault().post(new LikeEvent2("ehome", 6));

            lastNotifyTime = System.currentTimeMillis();
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.error(TAG, "processMessage:" + e.getMessage());
        }
    }

    /**
     * Entries are stored from the last array element to the first. A sender's ChatPerson therefore
     * ends up holding that sender's lowest-index entry.
     */
    private void processUnreadMessages(JSONArray jsonArray) {
        if (jsonArray.length() == 0) {
            return;
        }
        for (int i = jsonArray.length() - 1; i >= 0; i--) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String msgFrom = jsonObject.getString("msgFrom");
                String msgContent = jsonObject.getString("msgContent");

                long msgStamp = jsonObject.getLong("sendTime");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long millis = msgStamp;
                String dateString = sdf.format(new Date(millis));

                List<ChatPerson> persons = chatDao.getChatPersonsWhere("userId", msgFrom);
                if (persons.size() == 0) {
                    ChatPerson person = new ChatPerson();
                    person.setUserId(msgFrom);
                    person.setMessage(msgContent);
                    person.setLastseen(dateString);
                    chatDao.insertChatPerson(person);

                    String firstUserIds = AppDataCache.getInstance().getFirstChatUsers();
                    StringBuffer sb = new StringBuffer(firstUserIds);
                    sb.append(msgFrom).append("~`~");
                    AppDataCache.getInstance().setFirstChatUsers(sb.toString());
                } else {
                    persons.get(0).setMessage(msgContent);
                    persons.get(0).setLastseen(dateString);
                    chatDao.updateChatPerson(persons.get(0));
                }

                ChatMessage msg = new ChatMessage();
                msg.setMsgStamp(dateString);
                msg.setUser(msgFrom);
                msg.setSender(1);
                msg.setReadStatus(0);
                msg.setMsgContent(msgContent);
                msg.setMsgType(jsonObject.getInt("msgType"));
                chatDao.insertSocketMessage(msg);

                Intent incomingIntent = new Intent("action_new_message");
                incomingIntent.putExtra("message", msg);
                sendBroadcast(incomingIntent);
                sendBroadcast(new Intent("com.refresh.chat.list"));
            } catch (JSONException e) {
                e.printStackTrace();
                AppLogger.error(TAG, "processUnreadMessage:" + e.getMessage());
            }
        }
        // This adds the full array length, whether or not every entry was stored.
        int unreadMsgNum = AppDataCache.getInstance().getUnreadMsgNum();
        unreadMsgNum += jsonArray.length();
        AppDataCache.getInstance().setUnreadMsgNum(unreadMsgNum);
        sendBroadcast(new Intent("com.message.num"));

        // One alert plays for the whole batch, whether or not the app is in the foreground.
        AlertHelper.alertByPreference(this);

        EventBus.getDefault().post(new LikeEvent2("ehome", 6));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Only the listeners registered in onCreate are detached. The socket itself is not
        // disconnected here.
        if (socketClient != null) {
            socketClient.off("connect");
            socketClient.off("connecting");
            socketClient.off("connect_error");
            socketClient.off("connect_timeout");
            socketClient.off("reconnecting");
            socketClient.off("reconnect_error");
            socketClient.off("reconnect_failed");
            socketClient.off("disconnect");
            socketClient.off("-2");
            socketClient.off("-1");
            socketClient.off("-3");
        }
        super.onDestroy();
    }
}

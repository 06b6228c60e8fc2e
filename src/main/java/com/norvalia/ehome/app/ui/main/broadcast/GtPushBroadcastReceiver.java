/*
 * Handles the push SDK's broadcasts; for action 10001 it sends a feedback receipt, parses the
 * payload as JSON and dispatches on its integer "type". Depending on the type, a branch stores a
 * row through saveMessage in a per-user message table, sends an unread-count or red-dot broadcast,
 * shows a notification whose click intent targets MarriageNotifiClickReceiver, and posts a
 * LikeEvent2 on EventBus. The click intent's MIME type carries a type code that the click receiver
 * reads back, and plan types also add a planId extra. A parse or database failure stops the branch
 * at the failing step, and it is only printed.
 */
package com.norvalia.ehome.app.ui.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.BlogReply;
import com.norvalia.ehome.app.MessageItem;
import com.norvalia.ehome.app.MessageDbHelper2;
import com.norvalia.ehome.app.LikeEvent2;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.NotificationHelper;

import org.json.JSONObject;

/**
 * 接收个推透传消息，保存消息并弹出通知
 */
public class GtPushBroadcastReceiver extends BroadcastReceiver {

    /**
     * 刷新联系人列表
     */
    public static final String REFRESE_CONTACT_BROADCAST = "refrese_contact_broadcast";

    /**
     * 刷新联系人数量
     */
    public static final String REFRESE_CONTACT_COUNT_BROADCAST = "refrese_contact_count_broadcast";

    public static final String UPDATE_CIRCLES = "update.circle.broadcast.action";
    public static StringBuilder payloadData = new StringBuilder();

    private SQLiteDatabase database;
    private String subject;
    private MessageItem notifyHelper;
    private BlogReply dataHelper;
    /**
     * 推送消息类型
     **/
    private int pushType;

    /**
     * Called per broadcast; pushType and subject are overwritten by each message, so they hold
     * only the latest message's values.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        // Only action 10001 is handled; any other value, including 0 when the "action" extra is
        // absent, falls to default and does nothing.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                // taskid and messageid are used only for the receipt below, which is sent before
                // the payload null check, so it goes out even when there is no payload.
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Bytes are decoded with the platform default charset.
                    String data = new String(payload);

                    Log.d("GetuiSdkDemo", "receiver payload : " + data);

                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        // optInt yields 0 when "type" is missing or not a number, so
                        // {"subject":"x"} takes the type 0 branch, where getString("data") throws
                        // and the catch below ends handling with nothing saved.
                        pushType = jsonObj.optInt("type");

                        // A new helper per message; saveMessage opens a writable database from it
                        // and closes it after one insert.
                        MessageDbHelper2 dbHelper2 = new MessageDbHelper2(context);

                        subject = jsonObj.optString("subject");

                        // Order here: the unread-count broadcast is sent before the row is saved,
                        // then the notification is shown and the event posted; types 1 and 2
                        // below, and any type not listed, do nothing more than the receipt.
                        if (pushType == 0) {// 法律维权通知
                            String requestResult = jsonObj.getString("data");
                            AppDataCache.getInstance().getUnreadMsgNum();
                            Intent msgNumIntent = new Intent();
                            msgNumIntent.setAction(BroadcastActions.ACTION_UPDATE_MESSAGE_NUM);
                            context.sendBroadcast(msgNumIntent);
                            saveMessage("0", requestResult, null, dbHelper2);

                            Intent clickIntent = new Intent(context, MarriageNotifiClickReceiver.class);
                            clickIntent.setType("14");
                            NotificationHelper.showBroadcastNotification(context, "职友", "法律维权申请通知",
                                    requestResult, clickIntent, 104);
                            EventBus.getDefault().post(new LikeEvent2("14", 4));
                        } else if (pushType == 1 || pushType == 2) {
                            // 不处理
                        } else if (pushType == 3) { // 公告通知
                            // "data" holds a nested JSON string that is parsed again; title and
                            // date are both required, and a missing one throws before anything is
                            // saved or broadcast. This type shows no system notification, only
                            // broadcasts.
                            String noticeData = jsonObj.getString("data");
                            JSONObject notice = new JSONObject(noticeData);
                            String title = notice.getString("title");
                            String date = notice.getString("date");

                            saveMessage("3", title, null, dbHelper2);
                            Intent notiIntent = new Intent(BroadcastActions.ACTION_NOTIFICATION_CONNECT);
                            notiIntent.putExtra("notice_title", title);
                            notiIntent.putExtra("notice_date", date);
                            context.sendBroadcast(notiIntent);
                            sendRedHotStatusBroadcast(context);
                        } else if (pushType == 5) { // 我要入会通知
                            String requestResult = jsonObj.getString("data");
                            // auditStatus is read with getString, so a payload without it throws
                            // before the message is saved.
                            String auditStatus = jsonObj.getString("auditStatus");
                            saveMessage("5", requestResult, null, dbHelper2);
                            AppDataCache.getInstance().getUnreadMsgNum();
                            Intent msgNumIntent = new Intent();
                            msgNumIntent.setAction(BroadcastActions.ACTION_UPDATE_MESSAGE_NUM);
                            context.sendBroadcast(msgNumIntent);

                            Intent clickIntent = new Intent(context, MarriageNotifiClickReceiver.class);
                            clickIntent.setType("14");
                            NotificationHelper.showBroadcastNotification(context, "职友", "我要入会通知",
                                    requestResult, clickIntent, 104);
                            EventBus.getDefault().post(new LikeEvent2("14", 4));
                            // An empty auditStatus leaves the cached value unchanged.
                            if (!StringUtils.isEmpty(auditStatus))
                                AppDataCache.getInstance().setAuditStatus(auditStatus);
                        } else if (pushType == 6) { // 帮扶申请通知
                            String requestResult = jsonObj.getString("data");
                            saveMessage("6", requestResult, null, dbHelper2);

                            AppDataCache.getInstance().getUnreadMsgNum();
                            Intent msgNumIntent = new Intent();
                            msgNumIntent.setAction(BroadcastActions.ACTION_UPDATE_MESSAGE_NUM);
                            context.sendBroadcast(msgNumIntent);

                            Intent clickIntent = new Intent(context, MarriageNotifiClickReceiver.class);
                            clickIntent.setType("14");
                            NotificationHelper.showBroadcastNotification(context, "职友", "帮扶申请通知",
                                    requestResult, clickIntent, 104);
                            EventBus.getDefault().post(new LikeEvent2("14", 4));
                        } else if (pushType == 10) {
                            // Types 10 to 14 save no row; each one only updates the unread count,
                            // notifies and posts an event.
                            String message = jsonObj.getString("data");

                            AppDataCache.getInstance().getUnreadMsgNum();
                            Intent msgNumIntent = new Intent();
                            msgNumIntent.setAction(BroadcastActions.ACTION_UPDATE_MESSAGE_NUM);
                            context.sendBroadcast(msgNumIntent);

                            Intent clickIntent = new Intent(context, MarriageNotifiClickReceiver.class);
                            // The click type equals the push type here, so the click receiver
                            // posts a matching "10" to "14" event.
                            clickIntent.setType("10");
                            NotificationHelper.showBroadcastNotification(context, "职友", "婚恋通知", message, clickIntent,
                                    104);
                            EventBus.getDefault().post(new LikeEvent2("10", 4));
                        } else if (pushType == 11) {
                            String message = jsonObj.getString("data");

                            AppDataCache.getInstance().getUnreadMsgNum();
                            Intent msgNumIntent = new Intent();
                            msgNumIntent.setAction(BroadcastActions.ACTION_UPDATE_MESSAGE_NUM);
                            context.sendBroadcast(msgNumIntent);

                            Intent clickIntent = new Intent(context, MarriageNotifiClickReceiver.class);
                            clickIntent.setType("11");
                            NotificationHelper.showBroadcastNotification(context, "职友", "婚恋通知", message, clickIntent,
                                    104);
                            EventBus.getDefault().post(new LikeEvent2("11", 4));
                        } else if (pushType == 12) {
                            String message = jsonObj.getString("data");

                            AppDataCache.getInstance().getUnreadMsgNum();
                            Intent msgNumIntent = new Intent();
                            msgNumIntent.setAction(BroadcastActions.ACTION_UPDATE_MESSAGE_NUM);
                            context.sendBroadcast(msgNumIntent);

                            Intent clickIntent = new Intent(context, MarriageNotifiClickReceiver.class);
                            clickIntent.setType("12");
                            NotificationHelper.showBroadcastNotification(context, "职友", "婚恋通知", message, clickIntent,
                                    104);
                            EventBus.getDefault().post(new LikeEvent2("12", 4));
                        } else if (pushType == 13) {
                            String message = jsonObj.getString("data");

                            AppDataCache.getInstance().getUnreadMsgNum();
                            Intent msgNumIntent = new Intent();
                            msgNumIntent.setAction(BroadcastActions.ACTION_UPDATE_MESSAGE_NUM);
                            context.sendBroadcast(msgNumIntent);

                            Intent clickIntent = new Intent(context, MarriageNotifiClickReceiver.class);
                            clickIntent.setType("13");
                            NotificationHelper.showBroadcastNotification(context, "职友", "婚恋通知", message, clickIntent,
                                    104);
                            EventBus.getDefault().post(new LikeEvent2("13", 4));
                        } else if (pushType == 14) {
                            String message = jsonObj.getString("data");

                            AppDataCache.getInstance().getUnreadMsgNum();
                            Intent msgNumIntent = new Intent();
                            msgNumIntent.setAction(BroadcastActions.ACTION_UPDATE_MESSAGE_NUM);
                            context.sendBroadcast(msgNumIntent);

                            Intent clickIntent = new Intent(context, MarriageNotifiClickReceiver.class);
                            clickIntent.setType("14");
                            NotificationHelper.showBroadcastNotification(context, "职友", "婚恋通知", message, clickIntent,
                                    104);
                            EventBus.getDefault().post(new LikeEvent2("14", 4));
                        } else if (pushType == 15 || pushType == 16 || pushType == 17 || pushType == 18) {
                            String message = jsonObj.getString("data");
                            // planId is required; types 15 to 18 save nothing, send no broadcast
                            // and post no event.
                            String planId = jsonObj.getString("planId");

                            Intent clickIntent = new Intent(context, MarriageNotifiClickReceiver.class);
                            clickIntent.setType("15");
                            // The planId extra makes MarriageNotifiClickReceiver open the plan
                            // detail screen instead of the main screen.
                            clickIntent.putExtra("planId", planId);
                            NotificationHelper.showBroadcastNotification(context, "职友", "e计划通知", message, clickIntent,
                                    104);
                        } else if (pushType == 19) {//活动通知
                            // Types 19 and 20 require "id", which is stored as the row's typeId;
                            // their click type is "14", like types 0, 5 and 6.
                            AppLogger.error("dev",jsonObj.toString());
                            String message = jsonObj.getString("data");
                            String id = jsonObj.getString("id");
                            saveMessage("19",message,id,dbHelper2);

                            Intent clickIntent = new Intent(context, MarriageNotifiClickReceiver.class);
                            clickIntent.setType("14");
                            NotificationHelper.showBroadcastNotification(context, "职友", "活动通知", message, clickIntent,
                                    104);
                            EventBus.getDefault().post(new LikeEvent2("14", 4));
                        }else if (pushType == 20) {//福利通知
                            AppLogger.error("dev",jsonObj.toString());
                            String message = jsonObj.getString("data");
                            String id = jsonObj.getString("id");
                            saveMessage("20",message,id,dbHelper2);

                            Intent clickIntent = new Intent(context, MarriageNotifiClickReceiver.class);
                            clickIntent.setType("14");
                            NotificationHelper.showBroadcastNotification(context, "职友", "福利通知", message, clickIntent,
                                    104);
                            EventBus.getDefault().post(new LikeEvent2("14", 4));
                        }
                    } catch (Exception e) {
                        // Steps already done in the branch, such as broadcasts sent, stay done
                        // when a later step throws.
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * One Intent is reused and its action is changed between the two sends, so two separate
     * broadcasts go out: circle red dot first, then the mine-message red dot.
     */
    public void sendRedHotStatusBroadcast(Context context) {
        Intent intent = new Intent();

        intent.setAction(BroadcastActions.ACTION_UPDATE_CRICLE_REDHOT_STATUS);
        context.sendBroadcast(intent);
        intent.setAction(BroadcastActions.ACTION_UPDATE_MINE_MESSAGE_REDHOT_STATUS);
        context.sendBroadcast(intent);
    }

    /**
     * Sends a broadcast with REFRESE_CONTACT_BROADCAST as its action and no extras.
     */
    public void sendRefreshContactBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(REFRESE_CONTACT_BROADCAST);
        context.sendBroadcast(intent);
    }

    /**
     * Sends a broadcast with REFRESE_CONTACT_COUNT_BROADCAST as its action and no extras.
     */
    public void sendRefreshContactCountBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(REFRESE_CONTACT_COUNT_BROADCAST);
        context.sendBroadcast(intent);
    }

    /**
     * type is the type code, title the text stored as title, and typeId is null for types 0, 3, 5
     * and 6.
     */
    private void saveMessage(String type, String title, String typeId, MessageDbHelper2 dbHelper2) {
        // The database field is reassigned on every call and closed at the end, so it does not
        // stay open between messages.
        database = dbHelper2.getWritableDatabase();
        // Each user id gets its own table named message_ followed by the id; "if not exists" lets
        // this run before every insert without failing once the table exists.
        String sql = "create table if not exists '" + "message" + "_" + AppDataCache.getInstance().getUserId()
                + "'(id integer primary key autoincrement,time varchar(50),title varchar(10),type varchar(10),typeId varchar(10))";
        database.execSQL(sql);
        ContentValues values = new ContentValues();
        // time holds epoch milliseconds as a string; SQLite does not enforce varchar lengths, so a
        // title longer than 10 characters is stored whole.
        values.put("time", System.currentTimeMillis() + "");
        values.put("title", title);
        values.put("type", type);
        values.put("typeId", typeId);
        database.insert("message" + "_" + AppDataCache.getInstance().getUserId(), null, values);
        // The insert result is not checked; a failed insert adds no row and raises no exception
        // here.
        database.close();

    }
}

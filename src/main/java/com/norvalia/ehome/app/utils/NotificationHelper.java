/*
 * Builds and posts status-bar notifications with NotificationCompat, and cancels them.
 * showReplyNotification opens an activity on tap and, from Android 7.0 on, adds an inline reply
 * action that sends the typed text to ReplyService. showBroadcastNotification sends a broadcast on
 * tap and adds the launcher large icon. Both read the sound and vibration preferences from
 * AppDataCache and post under the caller's notificationId. The static fields keep only the values
 * from the latest call.
 */
package com.norvalia.ehome.app.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ui.main.service.ReplyService;

public class NotificationHelper {

	/**
	 * Overwritten by each show call; only the latest value is kept.
	 */
	private static PendingIntent pendingIntent = null;

	private static Notification notification = null;

	private static NotificationManager notificationManager = null;

	/**
	 * Key under which the RemoteInput stores the typed reply text.
	 */
	private static final String REPLY_KEY = "key_text_reply";

	/**
	 * 
	 * @Description: 消息通知
	 * @param context
	 * @param title
	 * @param content
	 * @param ticker
	 * @param mainIntent
	 * @param userId
	 * @param notificationId
	 */
	public static void showReplyNotification(Context context, String title, String content,
											 String ticker, Intent mainIntent, String userId,
											 int notificationId) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setTicker(ticker);
		builder.setContentTitle(title);
		builder.setSubText(ticker);
		builder.setContentText(content);
		builder.setSmallIcon(R.drawable.icon_push);
		builder.setAutoCancel(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// 大于等于7.0的系统才用这个
			addReplyAction(context, builder, userId);
		}

		builder.setPriority(NotificationCompat.PRIORITY_MAX);

		// Both preferences are read anew for every notification, so a settings change applies to
		// the next one.
		boolean isVoice = AppDataCache.getInstance().isVoice();// 是否允许声音
		boolean isShake = AppDataCache.getInstance().isShake();// 是否允许振动
		if (isVoice) {
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		if (isShake) {
			// Only vibration comes from the defaults; the sound, if set above, is the explicit
			// ringtone URI.
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		builder.setWhen(System.currentTimeMillis());

		// Using notificationId as the request code gives each id its own PendingIntent, and
		// FLAG_UPDATE_CURRENT replaces its extras when the same id is posted again.
		pendingIntent = PendingIntent
				.getActivity(context, notificationId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);

		notification = builder.build();
		// Plain assignment, so after this line FLAG_AUTO_CANCEL is the only flag, replacing any
		// the builder had set.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(notificationId, notification);

	}

	/**
	 * Adds a text-input action backed by a service PendingIntent. Request code 0 with
	 * FLAG_CANCEL_CURRENT means every call cancels the previous reply PendingIntent and creates a
	 * new one carrying the new userId.
	 */
	private static void addReplyAction(Context context, NotificationCompat.Builder builder, String userId) {

		builder.setOnlyAlertOnce(true);
		RemoteInput remoteInput = new RemoteInput.Builder(REPLY_KEY)
				.setLabel("")
				.build();
		
		Intent replyIntent = new Intent(context, ReplyService.class);
		// The userId travels to the service as an extra on the reply intent.
		replyIntent.putExtra("userId", userId);
		PendingIntent replyPendingIntent =
				PendingIntent.getService(context, 0, replyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		
		builder.addAction(
				new NotificationCompat.Action.Builder(R.drawable.icon_push,
						"", replyPendingIntent)
						.addRemoteInput(remoteInput)
						.setAllowGeneratedReplies(true)
						.build());
	}

	/**
	 * 
	 * @Description:广播消息通知
	 * @param context
	 * @param title
	 * @param content
	 * @param ticker
	 * @param mainIntent
	 * @param notificationId
	 */
	public static void showBroadcastNotification(Context context, String title, String content, String ticker, Intent mainIntent, int notificationId) {
		// The large icon is decoded from resources on every call.
		Bitmap mLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setTicker(ticker);
		builder.setContentTitle(title);
		builder.setSubText(ticker);
		builder.setContentText(content);
		builder.setSmallIcon(R.drawable.icon_push);
		 builder.setLargeIcon(mLargeIcon);
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());

		builder.setPriority(NotificationCompat.PRIORITY_MAX);

		boolean isVoice = AppDataCache.getInstance().isVoice();// 是否允许声音
		boolean isShake = AppDataCache.getInstance().isShake();// 是否允许振动
		if (isVoice) {
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		if (isShake) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		    builder.setOnlyAlertOnce(true);
		}

		// getBroadcast makes a tap send mainIntent as a broadcast rather than start an activity,
		// so mainIntent must target a receiver.
		pendingIntent = PendingIntent.getBroadcast(context, notificationId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);

		notification = builder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(notificationId, notification);

		
	}
	
	/**
	 * 
	 * @Description: 取消所有通知
	 * @param context
	 */
	public static void cancelAll(Context context) {
		// cancelAll removes every notification this app has posted, not only those built here.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}

	/**
	 * 
	 * @Description:取消通知
	 * @param context
	 */
	public static void cancelNotification(Context context) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			// Only the notification posted with id 1000 and no tag is removed.
			notificationManager.cancel(1000);
		}
	}
}

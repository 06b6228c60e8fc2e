/*
 * Handles taps on the push notifications built by GtPushBroadcastReceiver. A planId extra opens
 * the plan detail screen; otherwise it starts the main screen, broadcasts "switch_tab" with index
 * 3, and after a 500 ms timer posts EventBus events chosen by the intent's MIME type.
 */
package com.norvalia.ehome.app.ui.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.norvalia.ehome.app.LikeEvent2;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.ui.eplan.activity.EplanDetailActivity;
import com.norvalia.ehome.app.ui.main.MainActivity;

public class MarriageNotifiClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only plan notifications (push types 15 to 18) carry planId.
		if (intent.hasExtra("planId")) {
			String planId = intent.getStringExtra("planId");
			Intent i = new Intent(context, EplanDetailActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("planId", planId);
			context.startActivity(i);
		} else {
			Intent i = new Intent(context, MainActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

			Intent switchTabIntent = new Intent();
			switchTabIntent.setAction("switch_tab");
			switchTabIntent.putExtra("index", 3);
			context.sendBroadcast(switchTabIntent);

			final String type = intent.getType();
			// Events are posted when the timer finishes, not right after startActivity. "notify"
			// is always posted; a type from "10" to "14" adds a matching event with code 5, while
			// null or any other type adds nothing.
			new CountDownTimer(500, 500) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					EventBus.getDefault().post(
							new LikeEvent2("notify",
									5));
					if (type != null) {
						if (type.equalsIgnoreCase("14")) {
							EventBus.getDefault().post(
									new LikeEvent2("14",
											5));
						} else if (type.equalsIgnoreCase("13")) {
							EventBus.getDefault().post(
									new LikeEvent2("13",
											5));
						} else if (type.equalsIgnoreCase("12")) {
							EventBus.getDefault().post(
									new LikeEvent2("12",
											5));
						} else if (type.equalsIgnoreCase("11")) {
							EventBus.getDefault().post(
									new LikeEvent2("11",
											5));
						} else if (type.equalsIgnoreCase("10")) {
							EventBus.getDefault().post(
									new LikeEvent2("10",
											5));
						}
					}
				}
			}.start();
		}

	}

}

/*
 * Sends dialog cancel, dialog button click and Runnable execution to one action, finishing the
 * activity given at construction, so one instance can serve all three roles.
 */
package com.norvalia.ehome.app;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes an activity.
 */
public final class ActivityFinisher implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, Runnable {

	private final Activity activity;

	public ActivityFinisher(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		run();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		run();
	}

	@Override
	public void run() {
		activity.finish();
	}

}

/*
 * Bound service whose binder hands the client the service instance itself, so the client can call
 * its methods directly. A start command stores the "playUrl" string extra when one is present.
 */
package com.norvalia.ehome.app.ui.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.norvalia.ehome.app.ui.discover.activity.NewsOfVideoActivity;

public class FloatViewService extends Service {
	private String playUrl;
	private NewsOfVideoActivity videoActivity;

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder object, but every one of them returns this same service.
		return new FloatViewBinder();
	}
	
	public class FloatViewBinder extends Binder {
		public FloatViewService getService() {
			return FloatViewService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public void showFloatView() {

	}

	public void hideFloatView() {

	}

	public void removeFloatView() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeFloatView();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// On a null intent or one with no extras, playUrl keeps its previous value.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				playUrl = bundle.getString("playUrl");
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}

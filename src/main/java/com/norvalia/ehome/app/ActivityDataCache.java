/*
 * Keeps per-screen JSON strings in a SharedPrefsCache named ActivityDataCache, held as a lazily
 * created singleton. Each key is the class's simple name followed by the current user id from
 * AppDataCache, so one screen keeps separate data per user; class HomeActivity with user id 42
 * gives key HomeActivity42.
 */
package com.norvalia.ehome.app;

import android.content.Context;

public class ActivityDataCache extends SharedPrefsCache{

	private static final String ACTIVITY_CACHE_NAME = "ActivityDataCache";
	
	public static ActivityDataCache sDataCache;
	public static synchronized ActivityDataCache getInstance() {
		// Throws IllegalArgumentException while no EhomeApplication instance exists yet.
		if (sDataCache == null) {
			EhomeApplication app = EhomeApplication.getInstance();
			if (app == null) {
				throw new IllegalArgumentException("context is null!");
			}
			sDataCache = new ActivityDataCache(app, ACTIVITY_CACHE_NAME);
		}
		return sDataCache;
	}
	
	
	public ActivityDataCache(Context context) {
		super(context);
	}
	
	public ActivityDataCache(Context context, String cacheName) {
		super(context, cacheName);
	}

	
	/**
	 * Classes with the same simple name in different packages share one key.
	 */
	public void saveData(Class activityClass,String jsondata) {
		putString(activityClass.getSimpleName() + AppDataCache.getInstance().getUserId(), jsondata);
	}
	
	public String getData(Class activityClass) {
		return getString(activityClass.getSimpleName() + AppDataCache.getInstance().getUserId());
	}
	
	public void removeData(Class activityClass) {
		remove(activityClass.getSimpleName() + AppDataCache.getInstance().getUserId());
	}
}

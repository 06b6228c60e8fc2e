/*
 * Stores string values per user in its own preferences file by putting the id from AppDataCache in
 * front of each key; for example, user "42" and key "note" give "42note". A read returns "" when
 * nothing was stored. The singleton is created lazily and synchronized, like the other caches.
 */
package com.norvalia.ehome.app;

import android.content.Context;

/**
 * @ClassName: UserDataCache
 * @Description 按当前用户ID存储登录用户的数据，或删除数据
 * 
 */
public class UserDataCache extends SharedPrefsCache{
    private static final String CACHE_NAME = "UserDataCache";

	/**
	 * 修改用户缓存数据
	 */
	public void setUserValue(String key, String value) {
		// Reads the id on every call, so once the id in AppDataCache changes, later calls go to
		// that user's values.
		putString(AppDataCache.getInstance().getUserId() + key, value);
	}
	
	/**
	 * 获取用户缓存数据
	 */
	public String getUserValue(String key) {
		return getString(AppDataCache.getInstance().getUserId() + key);
	}
	
	/**
	 * 移除用户缓存数据
	 */
	public void removeUserValue(String key) {
		remove(AppDataCache.getInstance().getUserId() + key);
	}

    public static UserDataCache sDataCache = null;

    public static synchronized UserDataCache getInstance() {
        if (sDataCache == null) {
            EhomeApplication context = EhomeApplication.getInstance();
            if (context == null) {
                throw new IllegalArgumentException("context is null!");
            }
            sDataCache = new UserDataCache(context, CACHE_NAME);
        }
        return sDataCache;
    }

    public UserDataCache(Context context) {
    	super(context);
    }

    public UserDataCache(Context context, String preferencesName) {
    	super(context, preferencesName);
    }

}

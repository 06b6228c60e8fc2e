/*
 * Keeps login session data (token, session id, password, display name, login user and a numeric
 * user type) in a preferences file named "VariableDataCache". The file is reached through a lazily
 * created, synchronized singleton. Each accessor maps to one key field and reads "" or 0 when
 * nothing was saved.
 */
package com.norvalia.ehome.app;

import android.content.Context;

/**
 * 动态数据缓存
 */
public class VariableDataCache extends SharedPrefsCache {
    private static final String CACHE_NAME = "VariableDataCache";
    /**
     * These fields hold key names, not values; accessors pass them to the inherited helpers.
     * Renaming one leaves data saved under the old key unreachable.
     */
    private String loginNameKey = "login_name";
    private String loginSessionIdKey = "login_session_id";
    private String telephoneKey="telephone";
    private String addressKey="address";
    private String cityIdKey="city_id";
    private String areaIdKey="area_id";
    private String nameKey="name";
    private String userTypeKey="user_type";
    private String loginUserKey="login_user";
    private String companyNameKey ="company_name";
    private String emailKey="email";
    private String qqKey="qq";
    private String provIdKey="prov_id";

    private String passwordKey="password";
    private String tokenKey="token";


    public static VariableDataCache sDataCache = null;
    /**
     * Throws IllegalArgumentException while the application instance is not yet available; after
     * that, it returns the same object on every call.
     */
    public static synchronized VariableDataCache getInstance() {
        if (sDataCache == null) {
            EhomeApplication context = EhomeApplication.getInstance();
            if (context == null) {
                throw new IllegalArgumentException("context is null!");
            }
            sDataCache = new VariableDataCache(context, CACHE_NAME);
        }
        return sDataCache;
    }

    public VariableDataCache(Context context) {
    	super(context);
    }

    public VariableDataCache(Context context, String preferencesName) {
    	super(context, preferencesName);
    }

    public String getToken() {
        return super.getString(tokenKey);
    }

    public void setToken(String token) {
        super.putString(tokenKey, token);
    }

    public String getLoginSessionId() {
        return super.getString(loginSessionIdKey);
    }

    public void setLoginSessionId(String loginSessionId) {
        super.putString(loginSessionIdKey, loginSessionId);
    }

    /**
     * 登录密码
     */
    public String getPassword() {
        return super.getString(passwordKey);
    }

    public void setPassword(String password) {
        super.putString(passwordKey, password);
    }

    /**
     * 名称
     */
    public String getName() {
        return super.getString(nameKey);
    }

    /**
     * Stores under nameKey, whatever the parameter is called.
     */
    public void setName(String loginName) {
        super.putString(nameKey, loginName);
    }


    /**
     * 登录用户
     */
    public String getLoginUser() {
        return super.getString(loginUserKey);
    }

    public void setLoginUser(String loginUser) {
        super.putString(loginUserKey, loginUser);
    }




    /**
     * Reads 0 when no type was stored, so a stored 0 cannot be told apart from an unset value.
     */
    public int getUserType() {
        return super.getInt(userTypeKey);
    }

    public void setUserType(int id) {
        super.putInt(userTypeKey, id);
    }


}

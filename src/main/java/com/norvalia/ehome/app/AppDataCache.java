/*
 * Keeps app-wide user settings and login state in a SharedPreferences file named "AppDataCache",
 * reached through a lazily created singleton. Each typed getter and setter maps to one fixed key
 * and calls the inherited string, boolean or int helpers, so unset values read as "", false or 0.
 * A whole user object is stored as Gson JSON under one key. The circle-unread values put the
 * current user id in front of their key, so each user's values stay apart. getInstance needs the
 * application object to exist first; otherwise it throws.
 */
package com.norvalia.ehome.app;

import android.content.Context;

import com.google.gson.Gson;

/**
 * 用户数据缓存
 */
public class AppDataCache extends SharedPrefsCache {
	public static final String IS_FIRST_WELCOME = "is_first_welcome";
	public static final String PROVINCEID = "province_id";
	public static final String CITYID = "city_id";
	public static final String AUDITSTATUS = "auditstatus";

	public static final String IS_LOGIN = "is_login";

	public static final String IS_MEMBER = "is_member";
	
	public static final String INVITATE_CODE = "invitation_code";
	public static final String CHARACTER = "union_chair_status";
	public static final String LAST_LOGIN = "last_login";
	public static final String PASSWORD = "password";
	public static final String ACCOUNT = "account";
	
	public static final String USER_ID = "user_id";
	public static final String MARRY_DEMAND = "marry_demand";
	public static final String MARRY_STATUS = "marry_status";
	public static final String USER_SEX = "user_sex";
	public static final String MY_GOLD = "my_gold";
	
	public static final String APP_USER = "app_user";
	
	public static final String UNREADMSGNUM = "unread_msg_num";
	public static final String PHONE = "PHONE";
	public static final String HEAD_URL = "head_url";
	public static final String NICK_NAME = "nick_name";
	public static final String IS_VOICE = "is_voice";
	public static final String IS_SHAKE = "is_shake";
	public static final String SHOW_MASK = "show_mask";
	public static final String FIRST_CHAT_USERS="first_chat_users";

	/**
	 * Suffixes of the per-user keys: the current user id goes in front when the value is read or
	 * written, e.g. "42cricle_unread" for user "42".
	 */
	public static String CRICLE_UNREAD="cricle_unread";
	public static String CRICLE_UNREAD_HEADURL="cricle_unread_headurl";

	/**
	 * File name used by getInstance; an instance built with the one-argument constructor uses the
	 * default preferences file instead.
	 */
	private static final String DEFAULT_CACHE_NAME = "AppDataCache";
	private static AppDataCache instance;

    /**
     * Synchronized so two threads cannot both create an instance; the first successful call fixes
     * the file for the rest of the process. Throws IllegalArgumentException when
     * EhomeApplication.getInstance() returns null.
     */
    public static synchronized AppDataCache getInstance() {
        if (instance == null) {
            EhomeApplication app = EhomeApplication.getInstance();
            if (app == null) {
                throw new IllegalArgumentException("context is null!");
            }
            instance = new AppDataCache(app, DEFAULT_CACHE_NAME);
        }
        return instance;
    }

    /**
     * Unlike getInstance, this goes through the app's default preferences file, so values written
     * here are not seen by the singleton.
     */
    public AppDataCache(Context context) {
    	super(context);
    }

    public AppDataCache(Context context, String preferencesName) {
    	super(context, preferencesName);
    }

    /**
     * 是否第一次进入APP
     */
    public void setFirstWelcome(boolean isFirst) {
        super.putBoolean(IS_FIRST_WELCOME, isFirst);
    }

    public boolean isFirstWelcome() {
        // Reads false when the key was never written, so a fresh install reports false until
        // setFirstWelcome(true) is called.
        return super.getBoolean(IS_FIRST_WELCOME);
    }

    /**
     * 是否已经登录
     */
    public void setLoggedIn(boolean b) {
        super.putBoolean(IS_LOGIN, b);
    }

    public boolean isLoggedIn() {
        return super.getBoolean(IS_LOGIN);
    }


    public void setMember(boolean b) {
        super.putBoolean(IS_MEMBER, b);
    }

    public boolean isMember() {
        return super.getBoolean(IS_MEMBER);
    }

    /**
     * 审核状态
     */
    public void setAuditStatus(String auditStatus) {
        super.putString(AUDITSTATUS, auditStatus);
    }

    public String getAuditStatus() {
        // Returns an empty string, not null, when no status has been stored.
        return super.getString(AUDITSTATUS);
    }

    /**
     * 省级节点
     */
    public void setProvinceId(String provinceId) {
        super.putString(PROVINCEID, provinceId);
    }

    public String getProvinceId() {
        return super.getString(PROVINCEID);
    }

    /**
     * 市级节点
     */
    public void setCityId(String cityId) {
        super.putString(CITYID, cityId);
    }

    public String getCityId() {
        return super.getString(CITYID);
    }


    /**
     * 用户号码
     */
    public void setPhone(String phone) {
        super.putString(PHONE, phone);
    }

    public String getPhone() {
        return super.getString(PHONE);
    }

    /**
     * 用户ID
     */
    public void setUserId(String setUserId) {
        super.putString(USER_ID, setUserId);
    }



    /**
     * 用户婚恋需求
     */
    public void setMarryDemand(String marryDemand) {
        super.putString(MARRY_DEMAND, marryDemand);
    }

    /**
     * 用户婚姻状况
     */
    public void setMarryStatus(String marryStatus) {
        super.putString(MARRY_STATUS, marryStatus);
    }

    /**
     * 用户性别
     */
    public void setUserSex(String userSex) {
        super.putString(USER_SEX, userSex);
    }

    /**
     * 用户金币
     */
    public void setMyGold(String myGold) {
        super.putString(MY_GOLD, myGold);
    }

    /**
     * 邀请码
     */
    public void setInvitationCode(String invitationCode) {
        super.putString(INVITATE_CODE, invitationCode);
    }


    /**
     * 用户身份
     */
    public void setUnionChairStatus(String chairStatus) {
        super.putString(CHARACTER, chairStatus);
    }

    /**
     * 用户上次登录
     */
    public void setLastLogin(String lastLogin) {
        super.putString(LAST_LOGIN, lastLogin);
    }

    public void setPassword(String lastPassword) {
        super.putString(PASSWORD, lastPassword);
    }

    public void setAccount(String lastAccount) {
        super.putString(ACCOUNT, lastAccount);
    }

    /**
     * Empty string when no id was stored or after clearUserData; the per-user keys below then
     * carry no prefix, e.g. just "cricle_unread".
     */
    public String getUserId() {
        return super.getString(USER_ID);
    }

    public String getInvitationCode() {
        return super.getString(INVITATE_CODE);
    }

    public String getMarryDemand() {
        return super.getString(MARRY_DEMAND);
    }

    public String getMarryStatus() {
        return super.getString(MARRY_STATUS);
    }

    public String getUserSex() {
        return super.getString(USER_SEX);
    }

    public String getMyGold() {
        return super.getString(MY_GOLD);
    }

    /**
     * 用户上次登录
     */
    public String getLastLogin() {
        return super.getString(LAST_LOGIN);
    }

    /**
     * 用户身份
     */
    public String getUnionChairStatus() {
        return super.getString(CHARACTER);
    }


    public String getPassword() {
        return super.getString(PASSWORD);
    }

    public String getAccount() {
        return super.getString(ACCOUNT);
    }


	 /**
     * 用户实体
     */
    public void setAppUserJson(String user) {
        super.putString(APP_USER, user);
    }

    public void setAppUser(UserEntity user) {
        // Serializes the whole entity with a new Gson on each call and overwrites any JSON stored
        // through setAppUserJson under the same key.
        super.putString(APP_USER, new Gson().toJson(user));
    }

    public UserEntity getAppUser() {
        UserEntity user = null;
        try {
            // An empty stored string makes Gson return null, and malformed JSON is caught and its
            // trace printed, so callers must handle a null result.
            user = new Gson().fromJson(super.getString(APP_USER), UserEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }



    /**
     * Blanks only the user id, the stored user JSON and the head image address; login flags, the
     * account and other keys keep their values. Because the id becomes empty, later per-user reads
     * and writes use the bare suffix keys.
     */
    public void clearUserData() {
        setUserId("");
        setAppUserJson("");
        setHeadUrl("");
    }


	public String getHeadUrl(){
		 return super.getString(HEAD_URL);
	}
	public  void setHeadUrl(String head){
		 super.putString(HEAD_URL,head);
	}
	public String getNickName(){
		 return super.getString(NICK_NAME);
	}
	public  void setNickName(String nickName){
		 super.putString(NICK_NAME,nickName);
	}


	/**
	 * 声音提醒
	 */
	public void setVoice(boolean b){
		super.putBoolean(IS_VOICE, b);
	}
	public boolean isVoice(){
		return super.getBoolean(IS_VOICE);
	}
	/**
	 * 震动提醒
	 */
	public void setShake(boolean b){
		super.putBoolean(IS_SHAKE, b);
	}
	public boolean isShake() {
        return super.getBoolean(IS_SHAKE);
    }

	public int getCricleUnread(){
		// Reads 0 when this user has no count yet; a later setUserId changes which key is read.
		return super.getInt(getUserId() + CRICLE_UNREAD);
	}
	public void setCricleUnread(int number){
		super.putInt(getUserId() + CRICLE_UNREAD, number);
	}

	public String getCricleUnreadHeadUrl(){
		return super.getString(getUserId() + CRICLE_UNREAD_HEADURL);
	}
	public void setCricleUnreadHeadUrl(String headUrl){
		// Written under the current id, so the id must be set first, or the value lands under the
		// bare suffix.
		super.putString(getUserId() + CRICLE_UNREAD_HEADURL, headUrl);
	}


	public int getUnreadMsgNum(){
		return super.getInt(UNREADMSGNUM);
	}
	public void setUnreadMsgNum(int number){
		// Negative counts are clamped to 0, e.g. -3 is saved as 0 while 5 stays 5, so a value
		// saved through this method is never negative.
		number = number<0 ? 0 : number;
		super.putInt(UNREADMSGNUM, number);
	}

    public void setShowMask(boolean isShow){
        super.putBoolean(SHOW_MASK, isShow);
    }

    public boolean isShowMask(){
        return super.getBoolean(SHOW_MASK);
    }
	
	/**
	 * Stored as one opaque string; this class does not split or parse it.
	 */
	public void setFirstChatUsers(String firstChatUsers){
		super.putString(FIRST_CHAT_USERS, firstChatUsers);
	}
	
	public String getFirstChatUsers(){
		return super.getString(FIRST_CHAT_USERS);
	}

}

/*
 * Stores a few notification switches and several order and message strings in one named
 * SharedPreferences file, with one getter and setter per key. The constructor opens the file and
 * creates a single editor that every setter reuses. Each setter puts one value and commits
 * synchronously before returning, so a later getter on this instance sees it. Unset booleans read
 * as true and unset strings read as the empty string, so a caller cannot tell "never stored" from
 * "stored empty".
 */
package com.norvalia.ehome.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	/**
	 * Reader for the file named in the constructor; every getter reads through it.
	 */
	private SharedPreferences prefs;
	/**
	 * Created once and shared by all setters. Each setter pairs its put with a commit so that no
	 * staged change waits for another setter.
	 */
	private SharedPreferences.Editor editor = null;

	/**
	 * These strings are the names stored on disk. Renaming one leaves any value already saved
	 * under the old key unreachable.
	 */
	private String notifyKey = "shared_key_notify";
	private String soundKey = "shared_key_sound";
	private String vibrateKey = "shared_key_vibrate";
	private String msgKey = "shared_key_msg";
	private String workTogetherMsgKey = "work_together_message_msg";
	private String tradeNoKey = "trade_no";
	
	private String businessPicKey = "business_pic";
	private String businessTitleKey = "business_title";
	private String originalPriceKey = "original_price";
	private String payMoneyKey = "pay_money";
	private String businessDiscountKey = "business_discount";
	private String discountMoneyKey = "discount_money";

	/**
	 * The name chooses the preferences file, so instances built with different names keep separate
	 * values. MODE_PRIVATE limits the file to this app.
	 */
	public AppPreferences(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public boolean getNotify() {
		// Defaults to true, so notifications count as on until setNotify(false) has been stored.
		return prefs.getBoolean(notifyKey, true);
	}

	public void setNotify(boolean set) {
		editor.putBoolean(notifyKey, set);
		// commit writes synchronously and blocks the calling thread until the write finishes.
		editor.commit();
	}

	public boolean getSound() {
		return prefs.getBoolean(soundKey, true);
	}

	public void setSound(boolean set) {
		editor.putBoolean(soundKey, set);
		editor.commit();
	}

	public boolean getVibrate() {
		return prefs.getBoolean(vibrateKey, true);
	}

	public void setVibrate(boolean set) {
		editor.putBoolean(vibrateKey, set);
		editor.commit();
	}
	
	public void setMsg(String msg){
		editor.putString(msgKey, msg);
		editor.commit();
	}
	
	public String getMsg(){
		// Returns the empty string, not null, when nothing has been stored.
		return prefs.getString(msgKey, "");
	}
	
	public void setWorkTogetherMsg(String msg){
		editor.putString(workTogetherMsgKey, msg);
		editor.commit();
	}
	
	public String getWorkTogetherMsg(){
		return prefs.getString(workTogetherMsgKey, "");
	}
	
	public void setTradeNo(String tradeNo){
		editor.putString(tradeNoKey, tradeNo);
		editor.commit();
	}
	
	public String getTradeNo(){
		return prefs.getString(tradeNoKey, "");
	}
	
	public void setBusinessPic(String businessPic){
		editor.putString(businessPicKey, businessPic);
		editor.commit();
	}
	
	public String getBusinessPic(){
		return prefs.getString(businessPicKey, "");
	}
	
	public void setBusinessTitle(String businessTitle){
		editor.putString(businessTitleKey, businessTitle);
		editor.commit();
	}
	
	public String getBusinessTitle(){
		return prefs.getString(businessTitleKey, "");
	}
	
	public void setOriginalPrice(String originalPrice){
		editor.putString(originalPriceKey, originalPrice);
		editor.commit();
	}
	
	public String getOriginalPrice(){
		return prefs.getString(originalPriceKey, "");
	}
	
	public void setPayMoney(String payMoney){
		editor.putString(payMoneyKey, payMoney);
		editor.commit();
	}
	
	public String getPayMoney(){
		return prefs.getString(payMoneyKey, "");
	}
	
	public void setBusinessDiscount(String businessDiscount){
		editor.putString(businessDiscountKey, businessDiscount);
		editor.commit();
	}
	
	public String getBusinessDiscount(){
		return prefs.getString(businessDiscountKey, "");
	}
	
	public void setDiscountMoney(String discountMoney){
		editor.putString(discountMoneyKey, discountMoney);
		editor.commit();
	}
	
	public String getDiscountMoney(){
		return prefs.getString(discountMoneyKey, "");
	}

}

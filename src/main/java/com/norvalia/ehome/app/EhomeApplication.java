/*
 * Process-wide state. onCreate stores the single Application object in a static field and sets up
 * the image loader. The static latitude, longitude and user name are shared by every caller. The
 * payment fields live on that one instance, so one screen sets them and a later screen reads them
 * back; they are null until set.
 */
package com.norvalia.ehome.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application object. The caches and helpers reach the context through getInstance() or
 * getAppContext(), which are set in onCreate. It also carries the user's current location and the
 * values one payment passes from screen to screen.
 */
public class EhomeApplication extends Application {

    /**
     * Null until onCreate runs; getInstance and getAppContext read it.
     */
    private static EhomeApplication instance;

    /**
     * Static, so every caller sees one shared location; both read 0.0 until a setter is called.
     */
    private static double latitude;
    private static double longitude;
    private static String userName;

    /**
     * Plain strings with no parsing or checks here; each stays null until its setter runs, and a
     * new payment overwrites the last one field by field.
     */
    private String tradeNo;
    private String orderNo;
    private String businessPic;
    private String businessTitle;
    private String originalPrice;
    private String discount;
    private String discountMoney;
    private String realPay;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The image loader gets its default configuration once, before any screen asks it for a
        // picture.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static EhomeApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Needs onCreate to have run; before that instance is null and this call throws
        // NullPointerException.
        return instance.getApplicationContext();
    }

    /**
     * True when an account and password were remembered at the last login, so the splash screen
     * logs in again by itself. A fresh install has neither.
     */
    public boolean isAutoLogin() {
        // A missing key falls back to "", which TextUtils.isEmpty treats like null, so the result
        // is true only when both stored values are non-empty.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return !TextUtils.isEmpty(preferences.getString("account_username", ""))
                && !TextUtils.isEmpty(preferences.getString("account_password", ""));
    }

    public static double getLatitude() {
        return latitude;
    }

    public static void setLatitude(double lat) {
        latitude = lat;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLongitude(double lng) {
        longitude = lng;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBusinessPic() {
        return businessPic;
    }

    public void setBusinessPic(String businessPic) {
        this.businessPic = businessPic;
    }

    public String getBusinessTitle() {
        return businessTitle;
    }

    public void setBusinessTitle(String businessTitle) {
        this.businessTitle = businessTitle;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }
}

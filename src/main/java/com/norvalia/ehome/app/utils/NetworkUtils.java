/*
 * Queries ConnectivityManager for the mobile and Wi-Fi networks to classify the connection and to
 * tell whether either one is connected.
 */
package com.norvalia.ehome.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * @ClassName: NetworkUtils
 */
public class NetworkUtils {
	/**
	 * The two return codes of getNetworkType; G3 is also returned when there is no connection at
	 * all.
	 */
	public final static int WIFI = 0;
	public final static int G3 = 1;

	/**
	 * 
	 * @Description: 判断当前网络类型
	 * @param context
	 * @return int 当前网络类型
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null) {
			mobileInfo.getState();
		}
		NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Anything other than a CONNECTED Wi-Fi network, including being offline, yields G3.
		return wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED ? WIFI : G3;
	}

	/**
	 * 
	 * @Description: 判断是否已建立网络
	 * @param context
	 * @return boolean 当前是否已建立网络
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean isConnected;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobNetInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null when the device lacks that network type, hence the null
		// checks; a CONNECTING state counts as not connected.
		if ((mobNetInfo != null && mobNetInfo.getState() == NetworkInfo.State.CONNECTED)
				|| (wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED)) {
			isConnected = true;
		} else {
			isConnected = false;
		}
		return isConnected;
	}
}

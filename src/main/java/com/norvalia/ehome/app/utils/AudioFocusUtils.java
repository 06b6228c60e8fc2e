/*
 * Requests or releases transient audio focus on the music stream and reports whether the system
 * granted the request.
 */
package com.norvalia.ehome.app.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * 
 * @ClassName: AudioFocusUtils
 * @Description: 声音焦点工具类
 */
public class AudioFocusUtils {

	/**
	 * Throws so that not even reflection can create an instance; every member is static.
	 */
	private AudioFocusUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 
	 * @Description: 设置音频焦点
	 * @param context
	 * @param isFocus
	 *            是否获取焦点
	 * @return boolean 是否设置获取成功
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean setAudioFocus(Context context, boolean isFocus) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (isFocus) {
			// No listener is passed, so the caller is not told when the focus is later lost.
			return am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} else {
			// Abandons with the same null listener that the request used.
			return am.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
	}
}

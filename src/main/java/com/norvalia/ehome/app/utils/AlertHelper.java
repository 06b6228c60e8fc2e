package com.norvalia.ehome.app.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.norvalia.ehome.app.AppDataCache;

/**
 * Alerts the user to a new message the way the settings ask: the notification sound when voice
 * is on, a short vibration when shake is on.
 */
public class AlertHelper {

    public static void alertByPreference(Context context) {
        if (AppDataCache.getInstance().isVoice()) {
            Ringtone ringtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
        if (AppDataCache.getInstance().isShake()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(300);
            }
        }
    }
}

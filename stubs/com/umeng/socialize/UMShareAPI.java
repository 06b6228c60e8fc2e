// Stand-in for the Umeng share and sign-in SDK (a share / sign-in service, not served). Sign-in answers, through the app's
// UMAuthListener on the main thread, with the identity that the system properties ehome.oauth.uid, ehome.oauth.name and
// ehome.oauth.icon give (as the platform would: its user id and token, then its profile), and onCancel when none is set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Results of the platform apps come back here; none is started by this stand-in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String uid = System.getProperty("ehome.oauth.uid", "");
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("unionid", uid);
        data.put("access_token", "at-" + uid);
        answer(platform, ACTION_AUTHORIZE, uid.isEmpty() ? null : data, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String uid = System.getProperty("ehome.oauth.uid", "");
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("screen_name", System.getProperty("ehome.oauth.name", ""));
        data.put("profile_image_url", System.getProperty("ehome.oauth.icon", ""));
        data.put("avatar_large", System.getProperty("ehome.oauth.icon", ""));
        answer(platform, ACTION_GET_PROFILE, uid.isEmpty() ? null : data, listener);
    }

    /** onComplete with the data, or onCancel without. */
    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    listener.onCancel(platform, action);
                } else {
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }
}

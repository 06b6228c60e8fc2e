// Stand-in for the Getui push SDK (a push server that commands the app, not served). bindAlias,
// unBindAlias and sendFeedbackMessage are recorded in CALLS ("name arg1 arg2 ...") and
// logged. deliverPayload hands a pass-through payload to the app's receiver as the push service
// does: a broadcast "com.igexin.sdk.action.<PUSH_APPID meta-data, default APPID>" to the app's
// package with the extras action=10001, payload, taskid and messageid.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushManager {

    /** Every call made to the push service, oldest first. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static final int GET_MSG_DATA = 10001;
    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public boolean bindAlias(Context context, String alias) {
        record("bindAlias " + alias);
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        record("unBindAlias " + alias + " " + isSelf);
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        record("sendFeedbackMessage " + taskId + " " + messageId + " " + actionId);
        return true;
    }

    /** The push server's side: hands a pass-through payload to the app's push receiver. */
    public void deliverPayload(Context context, byte[] payload, String taskId, String messageId) {
        Intent intent = new Intent("com.igexin.sdk.action." + appId(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", GET_MSG_DATA);
        intent.putExtra("payload", payload);
        intent.putExtra("taskid", taskId);
        intent.putExtra("messageid", messageId);
        context.sendBroadcast(intent);
    }

    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("PUSH_APPID") != null) {
                return String.valueOf(info.metaData.get("PUSH_APPID"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "APPID";
    }

    private static void record(String call) {
        CALLS.add(call);
        Log.i("PushManager", call);
    }
}

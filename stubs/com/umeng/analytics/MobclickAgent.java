// Stand-in for the Umeng analytics SDK (an analytics service, not served): the session and page
// events the app reports are logged and kept in EVENTS ("onResume ClassName", "onPageStart name").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    /** Every event reported, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd " + page);
    }

    private static void record(String event) {
        EVENTS.add(event);
        Log.d("MobclickAgent", event);
    }
}

/*
 * Tracks open activities in a static Stack reached through a lazily created singleton, with the
 * last element as the top. pushActivity creates the stack on first use, and every other method
 * except size reads it without a null check, so a push must come first. The loops in popUntil,
 * finishAllExcept and finishAll each work from the top down through currentActivity.
 */
package com.norvalia.ehome.app;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;
    private static Stack<Activity> activityStack = null;

    private ActivityStack() {
    }

    public static void init() {
        if (instance == null) {
            instance = new ActivityStack();
        }
    }

    /**
     * 单例模式
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 删除指定的Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束并删除指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * 获取栈顶的Activity
     */
    public Activity currentActivity() {
        Activity activity = activityStack.empty() ? null : activityStack.lastElement();
        return activity;
    }

    /**
     * 将当前的activity添加到栈中
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }


    /**
     * 弹出栈顶的Activity，直到clazz.
     */
    public void popUntil(Class<Activity> clazz) {
        // Removes without finishing. With stack A, B, C (C on top) and the class of A, C and then
        // B are removed and A stays; an empty stack also ends the loop. Only the exact class
        // matches, so a subclass does not stop it.
        while (true) {
            Activity activity = currentActivity();
            if (activity == null || activity.getClass().equals(clazz)) {
                break;
            }
            removeActivity(activity);
        }
    }

    /**
     * finish除clazz之外的所有Activity，clazz只从栈中移除
     */
    public void finishAllExcept(Class<Activity> clazz) {
        // Empties the whole stack: instances of clazz are only removed, while every other activity
        // is finished and then removed.
        while (!activityStack.empty()) {
            Activity activity = currentActivity();
            if (activity.getClass().equals(clazz)) {
                removeActivity(activity);
            } else {
                finishActivity(activity);
            }
        }
    }

    /**
     * finish所有的Activity
     */
    public void finishAll() {
        while (!activityStack.empty()) {
            Activity activity = currentActivity();
            finishActivity(activity);
        }
    }

    /**
     * 堆栈中activity数量
     */
    public int size() {
        // Returns 0 before the first push instead of reading a null stack.
        return (activityStack != null) ? activityStack.size() : 0;
    }

}

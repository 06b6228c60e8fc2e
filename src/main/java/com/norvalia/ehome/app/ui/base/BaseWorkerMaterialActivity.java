/*
 * Adds a background HandlerThread to the transparent-status-bar base activity. Messages sent with
 * the sendWorker helpers reach onWorkerMessage on that thread, one at a time in queue order.
 * Results go back to the UI through the inherited sendUiMessage, and the looper is quit in
 * onDestroy.
 */
package com.norvalia.ehome.app.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.norvalia.ehome.app.LoadingDialog;

import java.lang.ref.WeakReference;

public abstract class BaseWorkerMaterialActivity extends BaseMaterialActivity {

    private static final String CLASS_TAG = BaseWorkerMaterialActivity.class.getSimpleName();

    protected LoadingDialog mLoadingDialog;
    private HandlerThread mHandlerThread;
    protected BaseWorkerMaterialActivity.WorkerMaterialActivityHandler mBackgroundHandler;

    private static class WorkerMaterialActivityHandler extends Handler {
        private final WeakReference<BaseWorkerMaterialActivity> activityRef;

        WorkerMaterialActivityHandler(BaseWorkerMaterialActivity baseActivity, Looper looper) {
            super(looper);
            activityRef = new WeakReference<BaseWorkerMaterialActivity>(baseActivity);
        }

        public WeakReference<BaseWorkerMaterialActivity> getActivityRef() {
            return activityRef;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, which runs initViews, so the worker queue already exists
        // when subclass setup sends to it; getLooper blocks until the thread's looper is ready.
        mHandlerThread = new HandlerThread("activity worker:" + getClass().getSimpleName());
        mHandlerThread.start();
        mBackgroundHandler = new WorkerMaterialActivityHandler(this, mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getActivityRef() != null && getActivityRef().get() != null) {
                    getActivityRef().get().onWorkerMessage(msg);
                }
            }
        };

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Quitting after the superclass teardown discards still-queued worker messages; later
        // sends return false and are not delivered.
        super.onDestroy();
        if (mBackgroundHandler != null && mBackgroundHandler.getLooper() != null) {
            mBackgroundHandler.getLooper().quit();
        }
    }

    /**
     * Runs on the worker thread, not the UI thread, so views must not be touched here.
     */
    protected void onWorkerMessage(Message msg) {
        // to override
    }

    /**
     * These helpers have no null check; the handler is assigned before super.onCreate, so they
     * work from initViews onward.
     */
    protected void sendWorkerMessage(Message msg) {
        mBackgroundHandler.sendMessage(msg);
    }

    protected void sendWorkerMessageDelayed(Message msg, long time) {
        mBackgroundHandler.sendMessageDelayed(msg, time);
    }

    protected void sendEmptyWorkerMessage(int what) {
        mBackgroundHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyWorkerMessageDelayed(int what, long delayMillis) {
        mBackgroundHandler.sendEmptyMessageDelayed(what, delayMillis);
    }
}

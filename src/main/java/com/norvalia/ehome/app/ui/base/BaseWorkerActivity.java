/*
 * Adds a background message queue to the base activity. Each instance starts its own
 * HandlerThread, and messages sent with the sendWorker helpers reach onWorkerMessage on that
 * thread, one at a time in queue order. Results can be posted back with the inherited
 * sendUiMessage, and the thread's looper is quit when the activity is destroyed.
 */
package com.norvalia.ehome.app.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.norvalia.ehome.app.LoadingDialog;

import java.lang.ref.WeakReference;

public abstract class BaseWorkerActivity extends BaseActivity {

    private static final String CLASS_TAG = BaseWorkerActivity.class.getSimpleName();

    protected LoadingDialog mLoadingDialog;
    private HandlerThread mHandlerThread;
    protected BaseWorkerActivity.WorkerActivityHandler mBackgroundHandler;

    private static class WorkerActivityHandler extends Handler {
        private final WeakReference<BaseWorkerActivity> activityRef;

        WorkerActivityHandler(BaseWorkerActivity baseActivity, Looper looper) {
            super(looper);
            activityRef = new WeakReference<BaseWorkerActivity>(baseActivity);
        }

        public WeakReference<BaseWorkerActivity> getActivityRef() {
            return activityRef;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The thread and handler are created before super.onCreate because that call runs
        // initViews, which may already send worker messages; getLooper blocks until the started
        // thread has its looper.
        mHandlerThread = new HandlerThread("activity worker:" + getClass().getSimpleName());
        mHandlerThread.start();
        mBackgroundHandler = new WorkerActivityHandler(this, mHandlerThread.getLooper()) {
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
        // Quitting after the superclass teardown discards worker messages still queued, and the
        // thread ends once the current message returns; sends made after this are rejected and
        // return false.
        super.onDestroy();
        if (mBackgroundHandler != null && mBackgroundHandler.getLooper() != null) {
            mBackgroundHandler.getLooper().quit();
        }
    }

    /**
     * Runs on the worker thread, so it must not touch views directly.
     */
    protected void onWorkerMessage(Message msg) {
        // to override
    }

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

/*
 * Gives a fragment its own background HandlerThread, started in onCreate, whose messages reach
 * onWorkerMessage off the main thread one at a time. The looper is quit in onDestroy, and the send
 * helpers do nothing until onCreate has built the handler.
 */
package com.norvalia.ehome.app.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class BaseWorkerFragment extends BaseFragment {

    protected HandlerThread mWorkerThread;
    protected BaseWorkerFragment.WorkerFragmentHandler mBackgroundHandler;

    private static class WorkerFragmentHandler extends Handler {
        private final WeakReference<BaseWorkerFragment> fragmentRef;

        WorkerFragmentHandler(BaseWorkerFragment baseFragment, Looper looper) {
            super(looper);
            fragmentRef = new WeakReference<BaseWorkerFragment>(baseFragment);
        }

        public WeakReference<BaseWorkerFragment> getFragmentRef() {
            return fragmentRef;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created after super.onCreate, so mBackgroundHandler is null before this point, and the
        // send helpers' null checks drop any earlier send; getLooper waits until the thread's
        // looper exists.
        mWorkerThread = new HandlerThread("fragment worker:" + getClass().getSimpleName());
        mWorkerThread.start();

        mBackgroundHandler = new WorkerFragmentHandler(this, mWorkerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getFragmentRef() != null && getFragmentRef().get() != null) {
                    getFragmentRef().get().onWorkerMessage(msg);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // quit discards worker messages still queued after the current one finishes; later sends
        // are rejected by the Handler and return false.
        super.onDestroy();
        if (mBackgroundHandler != null && mBackgroundHandler.getLooper() != null) {
            mBackgroundHandler.getLooper().quit();
        }
    }

    /**
     * Runs on the worker thread; send results back with sendUiMessage rather than touching views
     * here.
     */
    protected void onWorkerMessage(Message msg) {
        // to override
    }

    protected void sendWorkerMessage(Message msg) {
        if (mBackgroundHandler != null)
            mBackgroundHandler.sendMessage(msg);
    }

    protected void sendWorkerMessageDelayed(Message msg, long time) {
        if (mBackgroundHandler != null)
            mBackgroundHandler.sendMessageDelayed(msg, time);
    }

    protected void sendEmptyWorkerMessage(int what) {
        if (mBackgroundHandler != null)
            mBackgroundHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyWorkerMessageDelayed(int what, long delayMillis) {
        if (mBackgroundHandler != null)
            mBackgroundHandler.sendEmptyMessageDelayed(what, delayMillis);
    }
}

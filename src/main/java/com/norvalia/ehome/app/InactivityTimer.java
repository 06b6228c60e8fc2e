/*
 * Finishes an activity after five minutes without activity. Each onActivity call cancels the
 * pending task and schedules a new ActivityFinisher 300 seconds out on a single daemon thread; the
 * constructor starts the first countdown, and shutdown cancels it and stops the executor.
 */
package com.norvalia.ehome.app;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 一段时间无操作后关闭Activity
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;
    private final Activity activity;
    private final ScheduledExecutorService executor = Executors
            .newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    private ScheduledFuture<?> inactivityFuture = null;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * 一个活动已经发生，所以重新启动关闭计时器
     */
    public void onActivity() {
        cancel();
        inactivityFuture = executor.schedule(new ActivityFinisher(activity),
                INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * 取消关闭任务
     */
    private void cancel() {
        if (inactivityFuture != null) {
            // Passing true interrupts the finisher if it has already started.
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    public void shutdown() {
        cancel();
        executor.shutdown();
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Daemon threads keep a pending timer from holding the process open.
            thread.setDaemon(true);
            return thread;
        }
    }

}

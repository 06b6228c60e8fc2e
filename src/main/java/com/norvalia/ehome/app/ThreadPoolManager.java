/*
 * A shared thread pool for background tasks, reached through getInstance and created lazily on the
 * first call. Tasks run on 10 core threads that can grow to 100, and idle threads beyond the core
 * ones end after 15 seconds.
 */
package com.norvalia.ehome.app;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

	private static ThreadPoolManager instance = null;
	// 线程池维护线程的最少数量
	private final static int CORE_POOL_SIZE = 10;
	// 线程池维护线程的最大数量
	private final static int MAX_IMUM_POLL_SIZE = 100;
	// 线程池维护线程所允许的空闲时间
	private final static int KEEP_ALIVE_TIME = 15;
	// 线程池所使用的缓冲队列
	private ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(
			KEEP_ALIVE_TIME);
	// 线程池对拒绝任务的处理策略
	private AbstractExecutorService executor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAX_IMUM_POLL_SIZE, KEEP_ALIVE_TIME,
			TimeUnit.SECONDS, queue, new ThreadPoolExecutor.DiscardOldestPolicy());

	public static ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	public void shutdown() {
		if (executor != null) {
			executor.shutdown();
		}
	}
	
	public void shutdownNow(){
		if (executor != null){
			executor.shutdownNow();
			try {
				executor.awaitTermination(1, TimeUnit.MICROSECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}

	public static void warmUp() {
	}
}

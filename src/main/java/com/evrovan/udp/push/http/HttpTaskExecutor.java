/*
 * Runs HTTP tasks on one static pool shared by all instances; getInstance lazily creates the
 * wrapper, and execute passes each task to that pool.
 */
package com.evrovan.udp.push.http;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 工具：执行http请求
 */
public class HttpTaskExecutor {
	static ArrayBlockingQueue workQueue = new ArrayBlockingQueue(15);
	/**
	 * With one core thread, extra threads start only after 15 tasks are queued, up to five threads
	 * in all. Beyond that the oldest queued task is dropped, and its callback never runs.
	 */
	static AbstractExecutorService executor = new ThreadPoolExecutor(1, 5, 15L,
			TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

	private static HttpTaskExecutor instance = null;

	public static HttpTaskExecutor getInstance() {
		if (null == instance) {
			instance = new HttpTaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable r) {
		executor.execute(r);
	}
}

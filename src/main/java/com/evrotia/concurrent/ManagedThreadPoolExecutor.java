/*
 * Thread pool that hands each task's start and end to an ExecutionListener; ThreadPoolManager
 * builds it only when a callback is given. beforeExecute runs on the worker thread just before the
 * task, and afterExecute runs right after it with the task's uncaught Throwable or null.
 */
package com.evrotia.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 在每个任务执行前后回调 ExecutionListener 的线程池
 */
class ManagedThreadPoolExecutor extends ThreadPoolExecutor {
	final ThreadPoolManager owner;
	private final ExecutionListener listener;

	//corePoolSize:核心线程的数目，通常小于等于maximumPoolSize。
	//maximumPoolSize:线程池中最大线程数目
	//keepAliveTime:超出 corePoolSize 的空闲线程的存活时间
	//unit:保持线程存活的时间单元
	//workQueue:用来缓存任务的队列，初始队列为空
	//handler:等待队列已满且线程数已达上限时，对新任务的拒绝处理策略
	ManagedThreadPoolExecutor(ThreadPoolManager owner, int corePoolSize, int maximumPoolSize,
                              long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, RejectedExecutionHandler handler,
                              ExecutionListener listener) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
		this.owner = owner;
		this.listener = listener;
	}

	/**
	 * The listener must be non-null, or every task fails here before it runs.
	 */
	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		listener.beforeExecute(t, r);
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		listener.afterExecute(r, t);
	}

}

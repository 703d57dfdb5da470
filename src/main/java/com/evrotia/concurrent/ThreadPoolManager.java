package com.evrotia.concurrent;

import android.os.Build;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 按名称登记的线程池。被拒绝的任务先放入等待队列，
 * 再由定时任务逐个重新提交。
 */
public class ThreadPoolManager {
	/**
	 * Registry by name that PoolCleanupTask walks. Registering the same name again replaces the
	 * earlier pool in the map.
	 */
	static HashMap<String, ThreadPoolManager> pools = new HashMap<String, ThreadPoolManager>();
	private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

	private ThreadPoolExecutor executor = null;

	private ThreadPoolManager() {
		this(4, 4, 0, KEEP_ALIVE_UNIT, false, null);
	}

	private ThreadPoolManager(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit,
                              boolean usePriority, ExecutionListener callback) {
		taskQueue = new ConcurrentLinkedQueue<Runnable>();
		// The scheduler is shared by all pools. Only the first pool built starts it, and it fires
		// every 1500 ms with no initial delay.
		synchronized (ThreadPoolManager.class) {
			if (cleanupTask == null) {
				cleanupTask = new PoolCleanupTask();
				scheduler = Executors.newSingleThreadScheduledExecutor();
				scheduler.scheduleAtFixedRate(cleanupTask, 0, 1500, TimeUnit.MILLISECONDS);
			}
		}

		// Must run before the executor is built, since the handler is passed to its constructor.
		initRejectionHandler();
		BlockingQueue<Runnable> queue;
		if (usePriority) {
			// Both queues start with 16. For LinkedBlockingQueue that is a hard bound, so beyond
			// max threads plus 16 waiting tasks the handler takes over. For PriorityBlockingQueue
			// it is only an initial size, and it grows as needed. Waiting tasks are taken by
			// their PriorityRunnable priority, highest first.
			queue = new PriorityBlockingQueue<Runnable>(16, new PriorityComparator());
		} else {
			queue = new LinkedBlockingQueue<Runnable>(16);
		}
		if (callback == null) {
			executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit,
					queue, rejectionHandler);
		} else {
			executor = new ManagedThreadPoolExecutor(this, corePoolSize, maxPoolSize, keepAliveTime, unit,
					queue, rejectionHandler, callback);
		}
	}

	public static ThreadPoolManager create(String name, int corePoolSize, int maxPoolSize,
                                                long keepAliveTime, TimeUnit unit, boolean usePriority, ExecutionListener callback) {
		ThreadPoolManager instance = null;
		// Parameter validation. This is not exhaustive, but these cases can
		// definitely create problems:
		//1:如果线程名称为空，或者是空字符串，返回null
		//2:核心线程池数量有误，返回null
		//3:最大线程数量有误，返回null
		//4:最大线程数小于核心线程数量，返回null
		//5:线程存活时间小于0，返回null
		if (name == null || "".equals(name.trim()) || corePoolSize < 0 || maxPoolSize <= 0
				|| maxPoolSize < corePoolSize || keepAliveTime < 0) {
			return instance;
		}
		instance = new ThreadPoolManager(corePoolSize, maxPoolSize, keepAliveTime, unit, usePriority,
				callback);
		instance.name = name;
		synchronized (pools) {
			pools.put(name, instance);
		}
		return instance;
	}

	Queue<Runnable> taskQueue = null;
	private RejectedExecutionHandler rejectionHandler = null;
	private String name;
	Object lock = new Object();

	private static ScheduledExecutorService scheduler = null;
	private static PoolCleanupTask cleanupTask = null;

	/**
	 * Runs the next waiting task.
	 */
	final void runNextTask() {
		synchronized (lock) {
			// Takes at most one waiting task per call. With the 1500 ms tick, a backlog of 10
			// tasks needs about 15 seconds to drain.
			if (hasPendingTasks()) {
				Runnable next = taskQueue.poll();
				if (next != null) {
					// If the pool is still full, the task is rejected again and goes back on the
					// end of the waiting queue.
					execute(next);
				}
			}
		}
	}

	private void initRejectionHandler() {
		rejectionHandler = new QueueingRejectionHandler(this);
	}

	//是否还有其它任务
	public boolean hasPendingTasks() {
		return !taskQueue.isEmpty();
	}

	public void execute(Runnable runnable) {
		if (runnable != null) {
			executor.execute(runnable);
		}
	}

	/**
	 * Orders waiting tasks by priority, highest first; a plain runnable counts as normal priority.
	 */
	static class PriorityComparator implements Comparator<Runnable> {
		@Override
		public int compare(Runnable lhs, Runnable rhs) {
			return priorityOf(rhs) - priorityOf(lhs);
		}

		private static int priorityOf(Runnable runnable) {
			return runnable instanceof PriorityRunnable ? ((PriorityRunnable) runnable).priority
					: Thread.NORM_PRIORITY;
		}
	}

	public void setCoreThreadTimeOut(boolean value) {
		//允许核心线程在空闲超时后结束
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			executor.allowCoreThreadTimeOut(value);
		}
	}
	
}

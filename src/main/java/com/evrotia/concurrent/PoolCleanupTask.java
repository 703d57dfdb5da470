package com.evrotia.concurrent;

import android.os.Process;

import java.util.Collection;
import java.util.Iterator;

/**
 * 
 * 定时让每个线程池重新提交一个等待中的任务
 */
class PoolCleanupTask implements Runnable {
	@Override
	public void run() {
		// Holds the registry lock for the whole walk, so create waits while waiting tasks are
		// resubmitted.
		synchronized (ThreadPoolManager.pools) {
			// Lowers the priority of the shared scheduler thread, which runs this every tick.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			Collection<ThreadPoolManager> pms = ThreadPoolManager.pools.values();
			for(Iterator<ThreadPoolManager> it = pms.iterator(); it.hasNext();){
				it.next().runNextTask();
			}
		}
	}

}

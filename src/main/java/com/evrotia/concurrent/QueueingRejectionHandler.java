/*
 * Parks tasks the pool rejects in the owner's waiting queue, under the same lock runNextTask uses,
 * so the cleanup task resubmits them later.
 */
package com.evrotia.concurrent;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * RejectedExecutionHandler:
 * 被拒绝的任务放入所属线程池的等待队列
 */
class QueueingRejectionHandler implements RejectedExecutionHandler {
	final ThreadPoolManager owner;

	QueueingRejectionHandler(ThreadPoolManager owner) {
		this.owner = owner;
	}

	@Override
	public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
		synchronized (owner.lock) {
			owner.taskQueue.offer(task);
		}
	}

}

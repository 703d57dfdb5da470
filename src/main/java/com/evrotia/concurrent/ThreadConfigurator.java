/*
 * Renames the worker thread and sets its priority from each PriorityRunnable before it runs;
 * afterExecute restores nothing, so the next task on that thread keeps both.
 */
package com.evrotia.concurrent;

/**
 * TaskExcutor中的线程配置功能
 */
class ThreadConfigurator implements ExecutionListener {
	final TaskExecutor owner;

	ThreadConfigurator(TaskExecutor executor) {
		owner = executor;
	}

	/**
	 * 设置线程名称和优先级
	 */
	@Override
	public void beforeExecute(Thread thread, Runnable runnable) {
		if (runnable instanceof PriorityRunnable) {
			PriorityRunnable pRunnable = (PriorityRunnable) runnable;
			if (pRunnable.name != null) {
				thread.setName(pRunnable.name);
			}
			thread.setPriority(pRunnable.priority);
		}
	}

	@Override
	public void afterExecute(Runnable r, Throwable t) {
	}

}

/*
 * Creates its ThreadPoolManager lazily on the first execute, then forwards every task to it; the
 * priority variants wrap the task in a PriorityRunnable first.
 */
package com.evrotia.concurrent;

/**
 * 线程任务执行者
 */
public abstract class TaskExecutor {
	protected volatile ThreadPoolManager executor;
	private byte[] lock = new byte[0];

	protected abstract ThreadPoolManager createExecutor();

	/**
	 * 线程配置
	 */
	protected ExecutionListener createCallback() {
		return new ThreadConfigurator(this);
	}

	public void execute(Runnable runnable) {
		// Double-checked locking on the volatile field keeps concurrent first calls from building
		// two pools; if createExecutor returns null, the next call tries again.
		if (executor == null) {
			synchronized (lock) {
				if (executor == null) {
					executor = createExecutor();
				}
			}
		}
		executor.execute(runnable);
	}

	public void executeWithPriority(Runnable runnable, int priority) {
		executeNamedWithPriority(runnable, null, priority);
	}

	public void executeNamedWithPriority(Runnable runnable, String name, int priority) {
		PriorityRunnable priorityRunnable = new PriorityRunnable(runnable);
		priorityRunnable.name = name;
		priorityRunnable.priority = priority;
		execute(priorityRunnable);
	}

}

/*
 * Carries a task with a thread name and priority that ThreadConfigurator applies before it runs.
 */
package com.evrotia.concurrent;

/**
 * 执行优先级
 */
public class PriorityRunnable implements Runnable {
	public Runnable runnable;

	public String name;

	public int priority = Thread.NORM_PRIORITY;

	public PriorityRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();
	}

}

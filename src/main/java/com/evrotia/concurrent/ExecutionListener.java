package com.evrotia.concurrent;

/**
 * 
 * 任务执行前后的回调
 *
 */
public interface ExecutionListener {
	/**
	 * Called after execute.
	 */
	public void afterExecute(Runnable r, Throwable t);

	/**
	 * Called before execute.
	 */

	public void beforeExecute(Thread t, Runnable r);

}

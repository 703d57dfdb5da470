/*
 * Checks that a task given to executeNamedWithPriority runs on a thread that has the name and
 * priority it was given. The executor is overridden to return a ThreadPoolManager with one thread,
 * so the task runs on that thread.
 */
package com.evrotia.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskExecutorTest {

	@Test
	public void namedTaskRunsOnAThreadWithItsNameAndPriority() throws Exception {
		TaskExecutor tasks = new TaskExecutor() {
			@Override
			protected ThreadPoolManager createExecutor() {
				return ThreadPoolManager.create("task-executor-test", 1, 1, 0,
						TimeUnit.SECONDS, false, createCallback());
			}
		};
		// One-element arrays let the anonymous task pass values back, because it can only capture
		// final locals. countDown before the await returns makes these writes visible to the test
		// thread.
		final String[] name = new String[1];
		final int[] priority = new int[1];
		final CountDownLatch done = new CountDownLatch(1);
		tasks.executeNamedWithPriority(new Runnable() {
			@Override
			public void run() {
				name[0] = Thread.currentThread().getName();
				priority[0] = Thread.currentThread().getPriority();
				done.countDown();
			}
		}, "named-task", Thread.MIN_PRIORITY);
		// The wait is at most 10 s; a false result means the task never ran.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("named-task", name[0]);
		assertEquals(Thread.MIN_PRIORITY, priority[0]);
	}
}

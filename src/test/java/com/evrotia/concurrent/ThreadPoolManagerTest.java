/*
 * Tests pools from ThreadPoolManager.create. Tasks that don't fit in the queue are held and run
 * later. A pool created with true as the sixth argument runs waiting PriorityRunnables by
 * priority, not by arrival. Bad parameters give null. Both running tests first block the only
 * thread with occupy, so the tasks they submit have to wait.
 */
package com.evrotia.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadPoolManagerTest {

	@Test
	public void rejectedTaskWaitsAndRunsLater() throws Exception {
		ThreadPoolManager pool = ThreadPoolManager.create("test-pool", 1, 1, 0,
				TimeUnit.SECONDS, false, null);
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicInteger done = new AtomicInteger();
		occupy(pool, release);
		// 16 fill the bounded queue, the 17th is rejected into the waiting queue
		final CountDownLatch all = new CountDownLatch(17);
		for (int i = 0; i < 17; i++) {
			pool.execute(new Runnable() {
				@Override
				public void run() {
					done.incrementAndGet();
					all.countDown();
				}
			});
		}
		// This is checked before release, while the blocked thread keeps the 17th task waiting.
		assertTrue(pool.hasPendingTasks());
		release.countDown();
		assertTrue(all.await(10, TimeUnit.SECONDS));
		assertEquals(17, done.get());
		// All 17 have run, so nothing is left waiting.
		assertFalse(pool.hasPendingTasks());
	}

	@Test
	public void priorityPoolRunsWaitingTasksHighestPriorityFirst() throws Exception {
		ThreadPoolManager pool = ThreadPoolManager.create("priority-pool", 1, 1, 0,
				TimeUnit.SECONDS, true, null);
		final CountDownLatch release = new CountDownLatch(1);
		// StringBuffer is used because the pool thread appends to it and the test thread reads it.
		final StringBuffer order = new StringBuffer();
		final CountDownLatch all = new CountDownLatch(2);
		occupy(pool, release);
		// low is submitted before high, so getting "high low " shows that priority decides the
		// order.
		for (final String name : new String[] { "low", "high" }) {
			PriorityRunnable task = new PriorityRunnable(new Runnable() {
				@Override
				public void run() {
					order.append(name).append(' ');
					all.countDown();
				}
			});
			task.priority = name.equals("high") ? Thread.MAX_PRIORITY : Thread.MIN_PRIORITY;
			pool.execute(task);
		}
		release.countDown();
		assertTrue(all.await(10, TimeUnit.SECONDS));
		assertEquals("high low ", order.toString());
	}

	/** Keeps the pool's only thread busy until release counts down. */
	private static void occupy(ThreadPoolManager pool, final CountDownLatch release) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					release.await();
				} catch (InterruptedException e) {
					// Restores the interrupt flag that catching InterruptedException clears.
					Thread.currentThread().interrupt();
				}
			}
		});
	}

	@Test
	public void invalidParametersGiveNoPool() {
		// Each call breaks one rule: a blank name, a second argument larger than the third, and a
		// negative fourth.
		assertNull(ThreadPoolManager.create(" ", 1, 1, 0, TimeUnit.SECONDS, false, null));
		assertNull(ThreadPoolManager.create("p", 2, 1, 0, TimeUnit.SECONDS, false, null));
		assertNull(ThreadPoolManager.create("p", 1, 1, -1, TimeUnit.SECONDS, false, null));
	}
}

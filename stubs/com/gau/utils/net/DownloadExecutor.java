package com.gau.utils.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's HTTP library: runs downloads on background threads.
 */
public class DownloadExecutor {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}

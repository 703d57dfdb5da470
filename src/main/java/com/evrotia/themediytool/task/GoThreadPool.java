/*
 * Task executor backed by a named ThreadPoolManager. The pool size comes from
 * ThreadManager.threadCount, which stays 1 until ThreadManager.init changes it, so the result
 * depends on whether init ran before the pool was created.
 */
package com.evrotia.themediytool.task;

import com.evrotia.concurrent.ThreadPoolManager;
import com.evrotia.concurrent.TaskExecutor;

import java.util.concurrent.TimeUnit;

class GoThreadPool extends TaskExecutor {

    @Override
    protected ThreadPoolManager createExecutor() {
        ThreadPoolManager pool = ThreadPoolManager.create("golauncher_thread_pool",
                ThreadManager.threadCount,
                6, 60L, TimeUnit.SECONDS,
                false, createCallback());
        pool.setCoreThreadTimeOut(true);
        return pool;
    }
}

/*
 * Static hub for running work off and on the main thread: a worker pool, one background
 * HandlerThread and a main-thread Handler. init must run before any execute or post call, because
 * until then the pool and handlers are null.
 */
package com.evrotia.themediytool.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import com.evrotia.themediytool.utils.CpuUtils;

public class ThreadManager {
    static int threadCount = 1;
    private static MessageQueue idleQueue;
    private static HandlerThread asyncThread;
    private static Handler mainHandler;
    private static Handler asyncHandler;
    private static boolean initialized;
    private static GoThreadPool threadPool;

    public static void init() {
        if (!initialized) {
            // Leaves one core free and clamps the result to 1..6; e.g. 8 cores give 7, then 6, and
            // a single core gives 0, then 1.
            threadCount = CpuUtils.getCoreCount() - 1;
            if (threadCount < 1) {
                threadCount = 1;
            }
            if (threadCount > 6) {
                threadCount = 6;
            }
            threadPool = new GoThreadPool();
            asyncThread = new HandlerThread("golauncher-single-async-thread");
            asyncThread.start();
            asyncHandler = new Handler(asyncThread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
            // Captures the queue of whichever thread calls init, so that thread needs a Looper.
            idleQueue = Looper.myQueue();
            initialized = true;
        }
    }

    public static void executeAsync(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static void postBackground(Runnable runnable) {
        asyncHandler.post(runnable);
    }

    public static void postMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delayTime) {
        mainHandler.postDelayed(runnable, delayTime);
    }
}

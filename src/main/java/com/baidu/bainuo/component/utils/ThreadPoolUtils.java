/*
 * Runs tasks on a shared pool of four threads and recreates the pool if it was shut down.
 * Submission is synchronized, so the check and the submit happen together.
 */
package com.baidu.bainuo.component.utils;

import com.baidu.tuan.core.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolUtils {

    private static ExecutorService executor = Executors.newFixedThreadPool(4);

    private synchronized static void ensureExecutor(){
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(4);
        }
    }

    public synchronized static void execute(Runnable runnable) {
        Log.i("ThreadPool", "execute:" + runnable.getClass().getName());
        ensureExecutor();
        executor.execute(runnable);
    }
}

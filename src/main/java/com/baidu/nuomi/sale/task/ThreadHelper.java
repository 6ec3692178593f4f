/*
 * Builds a pool whose threads all come from one factory, each with a numbered name and one shared
 * ExceptionReporter.
 */
package com.baidu.nuomi.sale.task;

import android.util.Log;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 固定大小的命名线程池：任务按优先级排队，在后台优先级的线程上运行，未捕获的异常交给ExceptionReporter。
 */
public class ThreadHelper extends ThreadPoolExecutor {

    /**
     * 线程中未捕获的异常的去处。
     */
    static class ExceptionReporter {

        interface Handler {
            void handleException(Throwable t);
        }

        final Handler handler;

        /**
         * Each reporter logs under the pool's name as its tag.
         */
        ExceptionReporter(final String name) {
            handler = new Handler() {
                @Override
                public void handleException(Throwable t) {
                    Log.e(name, "uncaught exception in task", t);
                }
            };
        }
    }

    public ThreadHelper(final String name, int poolSize) {
        // Core and maximum sizes are both poolSize and the queue is unbounded, so extra tasks wait
        // in the queue instead of adding threads. The priority queue has no comparator, so the
        // tasks must be comparable with each other.
        super(poolSize, poolSize, 60L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();
            private final ExceptionReporter reporter = new ExceptionReporter(name);

            @Override
            public Thread newThread(Runnable r) {
                // incrementAndGet starts at 1, so a pool named io gets threads io-1, io-2 and so
                // on.
                return new PriorityThread(reporter, r, name + "-" + count.incrementAndGet());
            }
        });
    }
}

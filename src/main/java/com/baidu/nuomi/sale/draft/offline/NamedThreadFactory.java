/*
 * Gives each new thread the pool name plus a running number, and the same daemon flag for all of
 * them.
 */
package com.baidu.nuomi.sale.draft.offline;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Threads named after the pool and numbered from 1. */
class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final boolean daemon;
    private final AtomicInteger counter = new AtomicInteger();

    NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet makes the first thread "name-1" and the next "name-2", with no repeats
        // even when threads are created concurrently.
        Thread thread = new Thread(runnable, name + "-" + counter.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}

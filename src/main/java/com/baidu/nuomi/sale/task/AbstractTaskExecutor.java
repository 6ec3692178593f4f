/*
 * Base for task executors that hold one ExecutorService. The service is fixed at construction and
 * exposed to subclasses, which decide how each task is submitted.
 */
package com.baidu.nuomi.sale.task;

import java.util.concurrent.ExecutorService;

public abstract class AbstractTaskExecutor implements TaskExecutor {
    private final ExecutorService executor;

    public AbstractTaskExecutor(ExecutorService executorService) {
        if (executorService == null) throw new IllegalArgumentException("executorService cannot be null");
        this.executor = executorService;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}

/*
 * Runs each HTTP request task on the given ExecutorService by wrapping it in a Runnable. That
 * Runnable lowers the worker thread's priority and checks cancellation before and after executing.
 * It then calls the task's success or error notification, followed by complete.
 */
package com.baidu.nuomi.sale.task;

import com.baidu.nuomi.sale.http.HttpException;
import com.baidu.nuomi.sale.http.HttpRequestTask;

import java.util.concurrent.ExecutorService;

public class ThreadPoolTaskExecutor extends AbstractTaskExecutor {
    public ThreadPoolTaskExecutor(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public <R> void execute(HttpRequestTask<R> request) {
        getExecutor().execute(new RequestTask<R>(request));
    }

    private class RequestTask<R> implements Runnable, Comparable{
        private final HttpRequestTask<R> request;

        RequestTask(HttpRequestTask<R> request) {
            this.request = request;
        }

        /**
         * Runs the request unless it was cancelled, and delivers the result or the error
         * only if the request is still not cancelled afterwards.
         */
        @Override
        public final void run() {
            HttpException error = null;
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            if (!request.isCancelled()) {
                request.notifyStart();
                R result = null;
                try {
                    // A cancel that lands between notifyStart and this check ends the run with no
                    // further notifications.
                    if (request.isCancelled()) return;
                    result = request.execute();
                } catch (HttpException e) {
                    error = e;
                }
                if (!request.isCancelled()) {
                    // A null result with no error skips both success and error, yet notifyComplete
                    // still runs. A cancel during execute suppresses all three calls.
                    if (result != null) {
                        request.notifySuccess(result);
                    } else if (error != null) {
                        request.notifyError(error);
                    }
                    request.notifyComplete();
                }
            }
        }

        @Override
        public int compareTo(Object another) {
            // Every task compares equal to any other.
            return 0;
        }
    }
}

/*
 * Contract for anything that can run an HTTP request task.
 */
package com.baidu.nuomi.sale.task;

import com.baidu.nuomi.sale.http.HttpRequestTask;

public interface TaskExecutor {
    public <R> void execute(HttpRequestTask<R> task);
}

/*
 * Base for a cancellable task that runs one HttpRequest through a RequestExecutor and reports
 * progress to the listeners the executor holds. execute is left to subclasses. Each notify method
 * walks the executor's listener list and calls only listeners of the matching HttpListener base
 * class: start goes to RequestListener, success to ResultListener, and errors to
 * HttpExceptionListener. notifyComplete does nothing here.
 */
package com.baidu.nuomi.sale.http;

import com.baidu.nuomi.sale.task.CancellableTask;

/**
 * http请求抽象任务。
 */
public abstract class HttpRequestTask<R> extends CancellableTask {
    
    protected RequestExecutor executor;
    protected HttpRequest request;
     
    protected HttpRequestTask(RequestExecutor executor, HttpRequest request) {
        this.executor = executor;
        this.request = request;
    }

    public void notifyStart() {
        // The isEmpty check only skips creating an iterator, since an empty list would loop zero
        // times anyway.
        if (!executor.getListeners().isEmpty()) {
            for (HttpListener listener : executor.getListeners()) {
                if (listener instanceof HttpListener.RequestListener) {
                    ((HttpListener.RequestListener) listener).handleRequest(request);
                }
            }
        }
    }

    public void notifySuccess(R result) {
        if (!executor.getListeners().isEmpty()) {
            for (HttpListener listener : executor.getListeners()) {
                if (listener instanceof HttpListener.ResultListener) {
                    ((HttpListener.ResultListener) listener).handleResult((String) result);
                }
            }
        }
    }

    public void notifyError(HttpException e) {
        if (!executor.getListeners().isEmpty()) {
            for (HttpListener listener : executor.getListeners()) {
                if (listener instanceof HttpListener.HttpExceptionListener) {
                    ((HttpListener.HttpExceptionListener) listener).handleError(e);
                }
            }
        }
    }

    public void notifyComplete() {

    }

    public abstract R execute() throws HttpException;
}

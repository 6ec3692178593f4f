/*
 * Runs doInBackground once on a caller-supplied Executor through a FutureTask, and hands progress
 * and the final result back to the main thread through one shared Handler. executeOnExecutor must
 * be called exactly once, while the task is PENDING: it runs onPreExecute on the calling thread,
 * stores the params in the worker, then submits the future. The worker posts message 1 with its
 * result, and the future's done() posts one itself only when the worker never started, so at most
 * one result message is posted per task. publishProgress posts message 2, and the handler sends
 * both codes to the task carried in the message.
 */
package com.baidu.tuan.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * @param <Params>
 *            : 传入doInBackground的参数
 * @param <Progress>
 *            : onProgressUpdate的参数
 * @param <Result>
 *            : onPostExecute和doInBackground的结果参数
 */
public abstract class MyTask<Params, Progress, Result> {
    /**
     * Shared by all instances, so each task gets a distinct, increasing id starting at 0.
     */
    private static final AtomicLong idCounter = new AtomicLong(0);

    /**
     * Bound to the main looper when the class is initialised, so onProgressUpdate, onPostExecute
     * and onCancelled run on the main thread whichever thread creates or runs the task.
     */
    private static final InternalHandler handler = new InternalHandler();
    /**
     * Set when the worker's call() begins; done() reads it to tell whether call() has already
     * posted a result.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    /**
     * Volatile because executeOnExecutor writes it on the caller's thread and finish() writes
     * FINISHED on the main thread.
     */
    private volatile Status status = Status.PENDING;
    public enum Status {
        PENDING, RUNNING, FINISHED,
    }

    private final long taskId;
    private final WorkerRunnable<Params, Result> worker;
    private final FutureTask<Result> future;

    /**
     * Pairs a task with the values of one handler message: one element for a result, the whole
     * published array for progress.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class AsyncTaskResult<Data> {
        final MyTask task;
        final Data[] data;

        AsyncTaskResult(MyTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public MyTask() {
        taskId = idCounter.getAndIncrement(); // 仅作TaskID使用
        
        worker = new WorkerRunnable<Params, Result>() {
            public Result call() throws Exception {
                // Set before doInBackground runs, so a cancel during the background work cannot
                // make done() post a second result.
                taskInvoked.set(true);
                Result result = doInBackground(params);
                // Posting here delivers the result to the main thread, and the returned value also
                // becomes the future's value for get().
                return postResult(result);
            }
        };

        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    // get() does not block here, because done() runs only after the future has
                    // completed, been cancelled or failed.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                    // If doInBackground throws, call() exits before postResult, so no message is
                    // posted, neither callback runs, status stays RUNNING, and the cause is
                    // rethrown on the executing thread.
                    throw new RuntimeException(
                            "An error occured while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    // Example: cancel(false) while the future is still queued leaves taskInvoked
                    // false, so message 1 goes out with null and finish() calls onCancelled(null).
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    final void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException,
            TimeoutException {
        return future.get(timeout, unit);
    }

    public final MyTask<Params, Progress, Result> executeOnExecutor(
            Executor exec, Params... params) {
        // A second call throws instead of resubmitting, because the single FutureTask can run only
        // once.
        if (status != Status.PENDING) {
            switch (status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task has already been executed "
                        + "(a task can be executed only once)");
            default:
                break;
            }
        }

        status = Status.RUNNING;
        // Runs synchronously on the caller's thread before the work is queued.
        onPreExecute();
        // Must be set before execute(), so the worker sees the params when call() runs on the
        // executor thread.
        worker.params = params;
        exec.execute(future);

        return this;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    /**
     * Values published after cancel() are dropped; values posted earlier still reach
     * onProgressUpdate.
     */
    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            handler.obtainMessage(2,
                    new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    /**
     * Chooses the callback from the cancellation state at delivery time. A task cancelled after
     * doInBackground returned but before this message is handled therefore gets onCancelled with
     * the real result.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set only after the callback returns, on the main thread.
        status = Status.FINISHED;
    }
    
    /**
     * Returns its argument so call() can use it as the future's value.
     */
    final Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = handler.obtainMessage(1, new AsyncTaskResult<Result>(
                this, result));
        message.sendToTarget();
        return result;
    }
    
    private static abstract class WorkerRunnable<Params, Result> implements
            Callable<Result> {
        Params[] params;
    }

    private static class InternalHandler extends Handler {

        @SuppressWarnings({"unchecked", "rawtypes"})
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void handleMessage(Message msg) {
            // Code 1 carries a result in data[0]; code 2 carries the progress values.
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
            case 1:
                result.task.finish(result.data[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.data);
                break;
            }
        }
    }
    
    protected long getTaskId() {
        return taskId;
    }
}

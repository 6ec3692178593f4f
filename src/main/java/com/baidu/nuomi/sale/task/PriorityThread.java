/*
 * Thread that runs its Runnable at Android background priority. Any Throwable the Runnable raises
 * is caught and passed to the reporter's handler rather than propagating out of run.
 */
package com.baidu.nuomi.sale.task;

import com.baidu.nuomi.sale.task.ThreadHelper.ExceptionReporter;

class PriorityThread extends Thread {
    final ExceptionReporter reporter;

    PriorityThread(ExceptionReporter reporter, Runnable r, String name) {
        super(r, name);
        this.reporter = reporter;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            super.run();
        } catch (Throwable throwable) {
            reporter.handler.handleException(throwable);
        }
    }
}

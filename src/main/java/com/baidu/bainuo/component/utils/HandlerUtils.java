/*
 * Runs a task on a Handler's thread: directly when the caller is already on that looper, otherwise
 * queued with post. The post method uses the same logic.
 */
package com.baidu.bainuo.component.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {

    /**
     * 已在handler的线程上时直接执行，否则post到handler。
     */
    public static void runOnHandler(Runnable task, Handler handler) {
        // Comparing loopers identifies the thread, so a direct run happens only on the handler's
        // own thread.
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public static void post(Runnable task, Handler handler) {
        runOnHandler(task, handler);
    }
}

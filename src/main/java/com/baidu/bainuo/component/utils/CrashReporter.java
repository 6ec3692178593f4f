/*
 * Keeps the main thread alive after exceptions by running the main looper's message loop itself.
 * startMonitoring posts a CrashReporter to the main handler. When run, it pulls each message
 * through the hidden MessageQueue.next and dispatches it to the message's target handler, so an
 * Exception from any handler lands in this loop's catch. There it builds a report with the stack
 * trace, an optional digest and the scheme history, and sends it to the statistics service, the
 * listener and the captured default handler. It then posts itself again to resume. quitLooper ends
 * the loop by enqueuing a message whose obj is QUIT_TOKEN.
 */
package com.baidu.bainuo.component.utils;

import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.crashdigest.ExceptionDigestExtractor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CrashReporter implements Runnable {

    private static final String TAG = CrashReporter.class.getSimpleName();

    /**
     * Marker object: a message carrying it as obj stops the loop. Both static methods use it to
     * remove quit messages still pending.
     */
    private static final Object QUIT_TOKEN = new Object();
    /**
     * Non-null while a loop is running on the current thread, so a second CrashReporter posted
     * meanwhile returns at once instead of nesting another loop.
     */
    private static final ThreadLocal reentryGuard = new ThreadLocal();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static CrashListener crashListener;
    /**
     * Captured when the class loads, so a default handler installed later is not the one called
     * here.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * When true, reports go only to crashListener and not to the captured default handler.
     */
    private static boolean skipDefaultHandler;

    private ExceptionDigestExtractor digestExtractor = new AppCrashDigestExtractor();

    public interface CrashListener extends Thread.UncaughtExceptionHandler{
    }

    public static void startMonitoring() {
        // Removes any quit message still queued so it cannot end the loop that is about to start.
        mainHandler.removeMessages(0, QUIT_TOKEN);
        mainHandler.post(new CrashReporter());
    }

    public static void quitLooper() {
        mainHandler.removeMessages(0, QUIT_TOKEN);
        // Enqueues a message with what 0 and obj QUIT_TOKEN. The running loop in run returns when
        // it takes this message, without dispatching it.
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(0, QUIT_TOKEN), 0L);
    }

    public static void setCrashListener(CrashListener crashListener, boolean skipDefaultHandler) {
        CrashReporter.crashListener = crashListener;
        CrashReporter.skipDefaultHandler = skipDefaultHandler;
    }

    @Override
    public void run() {
        // A loop is already running on this thread.
        if (reentryGuard.get() != null) {
            return;
        }

        Method next;
        Field target;
        try {
            // If the hidden members cannot be reached, run returns and the normal looper goes on
            // handling messages without this protection.
            next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            target = Message.class.getDeclaredField("target");
            target.setAccessible(true);
        } catch (Exception ex) {
            return;
        }

        reentryGuard.set(this);

        MessageQueue msgQueue = Looper.myQueue();
        Binder.clearCallingIdentity();

        Binder.clearCallingIdentity();
        try {
            // Drive the main message queue ourselves so exceptions thrown while dispatching can be caught
            while (true) {
                // next blocks until a message is due. A null return means the queue is quitting,
                // so the loop ends.
                Message msg = (Message) next.invoke(msgQueue, (Object[]) null);
                if (msg == null) {
                    break;
                }
                if (msg.obj == QUIT_TOKEN) {
                    reentryGuard.set(null);
                    return;
                }
                Handler e = (Handler) target.get(msg);
                // Exceptions thrown by the handler arrive in the catch as they are. Failures
                // inside next arrive wrapped in InvocationTargetException, which the catch
                // unwraps. Errors are not Exceptions, so they pass through this catch.
                e.dispatchMessage(msg);
                Binder.clearCallingIdentity();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                    msg.recycle();
                }
            }
        } catch (Exception un) {
            Throwable e2 = un;
            CrashListener listener = crashListener;
            Throwable cause = e2;
            if (e2 instanceof InvocationTargetException) {
                cause = ((InvocationTargetException) e2).getCause();
            }
            cause = cause != null ? cause : e2;
            // Wraps cause in a new Throwable whose message comes from buildCrashMessage. Both the
            // printed trace and the one handed to the handlers therefore carry the scheme history.
            Throwable t = new Throwable(buildCrashMessage(cause), cause);

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            Map crashLog = new HashMap();
            // The whole trace is URI-encoded before it goes into the statistics event.
            crashLog.put("stacktrace", Uri.encode(sw.toString()));

            // A digest failure is printed and swallowed, so the report still goes out.
            if (digestExtractor != null) {
                try {
                    String digest = digestExtractor.extractDigest(cause);

                    if (!TextUtils.isEmpty(digest)) {
                        crashLog.put("crashdigest", digest);
                        Log.d("crashdigest",digest);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            ServiceRegistry.getInstance().getStatisticsService().onEvent("CrashLog", cause.getMessage(), null, crashLog);

            if (listener != null) {
                listener.uncaughtException(Thread.currentThread(), t);
            }

            if (!skipDefaultHandler && defaultHandler != null) {
                defaultHandler.uncaughtException(Thread.currentThread(), t);
            }
            // Resume looping on the main thread after the crash has been reported
            new Handler().post(this);
        }

        // Reached when next returned null or after a crash was reported. Clearing the guard lets
        // the reposted instance, which runs later on the normal looper, start a fresh loop.
        reentryGuard.set(null);
    }

    /**
     * Builds cause's message, if it has one, followed by each scheme history URL on its own "| "
     * line between two dashed rules. For example, "boom" with history [a, b] gives "boom\n----\n|
     * a\n| b\n----". The block is left out when the registry, the scheme service or the history is
     * null.
     */
    private static String buildCrashMessage(Throwable cause) {
        StringBuilder sb = new StringBuilder();
        if (cause.getMessage() != null) {
            sb.append(cause.getMessage());
        }
        if (ServiceRegistry.getInstance() != null && ServiceRegistry.getInstance().getSchemeService() != null) {
            ArrayList list = ServiceRegistry.getInstance().getSchemeService().getHistory();
            if (list != null) {
                sb.append("\n--------------------------------");
                for (String url : (ArrayList<String>) list) {
                    sb.append("\n| ").append(url);
                }
                sb.append("\n--------------------------------");
            }
        }
        return sb.toString();
    }
}

/*
 * Singleton that coordinates uploading of visit drafts, including drafts kept offline. init wires
 * together storage, the notifier and the upload queue, and subscribes to the event bus; it must
 * run before any other entry point. Every entry point does nothing until init has run, and again
 * after destroy clears the context. Drafts come from saveDraft or from stored records, and uploads
 * are started through uploadPending on init, on reconnect and on return to the foreground. Results
 * come back as bus events, which onResponseEvent turns into overlay messages. Events are posted
 * through a handler on the main looper, so subscribers run on the main thread.
 */
package com.baidu.nuomi.sale.draft.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.action.NetworkStatReceiver;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.visit.shopinside.data.ShopVisit;
import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DraftManager {
    private Context context;
    private Handler handler;
    private DraftOfflineOperator offlineOperator;
    private DraftUploadTaskQueue uploadQueue;
    private DraftNotifier notifier;

    /**
     * Set by enterBackground and cleared by leaveBackground, so the upload summary is shown only
     * after a real stay in the background.
     */
    private boolean inBackground;

    private DraftManager() {

    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialization guarantees there is only one.
     */
    private static class ManagerHolder {
        private static DraftManager instance = new DraftManager();
    }

    public static DraftManager getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * Core size 0, at most one thread and an unbounded queue: submitted runnables run one at a
     * time in the order they were submitted, and the thread exits after 60 idle seconds.
     */
    private static Executor executor =
        new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            newThreadFactory("FileUploadCenter ConnectionPool", true));

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new NamedThreadFactory(name, daemon);
    }

    /**
     * Returns at once if already initialized; publicText is not used. A second call after destroy
     * rebuilds everything.
     */
    public void init(String publicText, Context context) {
        if (isReady()) {
            return;
        }
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        offlineOperator = new DraftOfflineOperator(context);
        notifier = new DraftNotifier(context, handler);

        //register event bus
        register(this);
        LinkedList offlineDrafts = offlineOperator.loadOfflineDrafts();
        // Stored drafts seed the queue so that the uploadPending call below retries them right
        // away.
        if (offlineDrafts != null && !offlineDrafts.isEmpty()) {
            uploadQueue = new DraftUploadTaskQueue(this, context, offlineDrafts, false);
        } else {
            uploadQueue = new DraftUploadTaskQueue(this, context, false);
        }

        uploadPending();
    }

    /**
     * Entry for call on saving new draft to queue
     * @param draft draft
     */
    public void saveDraft(Draft draft) {
        if (isReady()) {
            uploadQueue.addTask(draft);
            // With a connection the queue starts at once. Without one, the draft is marked FAILED
            // and persisted so it survives a restart, and the user is told it went to drafts.
            if (NetworkUtils.isNetworkAvailable(context)) {
                uploadPending();
            } else {
                draft.state = DraftUploadTask.TaskState.FAILED;
                offlineOperator.saveOfflineDraft(draft);
                postEvent(new DraftEvent("onFirstAdd", "拜访信息已经保存到草稿，后台自动上传"));
            }
        }
    }

    /**
     * Entry for call on upload new draft to queue
     */
    public void uploadPending() {
        if (isReady()) {
            // Expired drafts are removed first so a stale draft is never started.
            removeExpiredDrafts();
            uploadQueue.startNext();
        }
    }

    /**
     * Entry for call on retry upload an offline draft
     */
    public void uploadDraft(String name) {
        if (isReady()) {
            removeExpiredDrafts();
            // Hands the named draft to the queue after the expiry sweep.
            uploadQueue.finishTask(name);
        }
    }

    /**
     * Entry for call on go to front
     */
    public synchronized void leaveBackground() {
        if (isReady()) {
            if (DraftUtils.isAppInForeground(context)) {
                Logger.getLogger(DraftManager.class).debug("前台运行");
            }

            if (inBackground) {
                String text = "";
                // "Queued" counts finished tasks and "failed" counts waiting tasks. Example: 2
                // finished and 1 waiting gives the combined text; 2 and 0 gives the success-only
                // text; 0 and 0 posts nothing, but uploadPending still runs.
                if (getQueuedDrafts() != null
                        && getFailedDrafts() != null
                        && (!getQueuedDrafts().isEmpty() || !getFailedDrafts().isEmpty())) {
                    int queued = getQueuedDrafts().size();
                    int failed = getFailedDrafts().size();
                    text = "草稿箱中";

                    if (queued > 0 && failed > 0) {
                        text += queued + "条草稿上传成功,"
                            + failed + "条上传失败";
                    } else {
                        if (queued > 0) {
                            text += queued + "条草稿提交成功，请至首页-拜访查看";
                        } else if (failed > 0) {
                            text += failed + "条草稿上传失败";
                        }
                    }
                    postEvent(new DraftEvent("onBackground", text));
                }

                uploadPending();
                inBackground = false;
            }
        }
    }

    /**
     * Entry for call on go to background
     */
    public synchronized void enterBackground() {
        if (isReady()) {
            if (!DraftUtils.isAppInForeground(context)) {
            }
            inBackground = true;
        }
    }

    /**
     * Saves the waiting drafts that are still idle to offline storage
     */
    public void resubmitPendingDrafts() {
        if (isReady()) {
            // Only drafts still IDLE are persisted; running or failed ones are skipped.
            for (Draft draft : uploadQueue.getWaitingTasks()) {
                if (draft.state.equals(DraftUploadTask.TaskState.IDLE)) {
                    saveOffline(draft);
                }
            }
        }
    }

    /**
     * Entry for call to destroy
     */
    public void destroy() {
        // Clears the queue and removes both subscribers. Nulling context makes isReady false, so
        // later calls are ignored until init runs again.
        if (isReady()) {
            uploadQueue.clearAll();
            notifier.unregister();

            unregister(this);

            context = null;
            handler = null;
            offlineOperator = null;
            notifier = null;
        }
    }

    @Subscribe
    public void onNetworkStateChanged(NetworkStatReceiver.NetworkStateEvent event) {
        // Only reconnects start an upload; disconnect events are ignored.
        if (event.isConnected()) {
            uploadPending();
        }
    }

    @Subscribe
    public void onResponseEvent(DraftEvent<String> event) {
        String eventName = event.getName();
        // Events that arrive while the app is not in the foreground are dropped, not shown later.
        if (!DraftUtils.isAppInForeground(context)) {
            return;
        }
        // A prefix match on the event name picks the overlay style: onFirstAdd gives 1,
        // onBackground 2, onSuccess 3 and onFailure 4. Any other name leaves message null, so
        // nothing is shown or purged.
        Integer notifyMode = 0;
        String message = null;
        //first add
        if (eventName.startsWith("onFirstAdd")) {
            notifyMode = 1;
            message = event.getPayload();
        } else if (eventName.startsWith("onBackground")) {
            notifyMode = 2;
            message = event.getPayload();
        } else if (eventName.startsWith("onSuccess")) {
            notifyMode = 3;
            message = "提交成功，请至首页-拜访查看";

            //send refresh schedule list action
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("com.baidu.nuomi.sale.intent.action.REFRESH_SCHEDULE_LIST");
            lbm.sendBroadcast(intent);
        } else if (eventName.startsWith("onFailure")) {
            notifyMode = 4;
            message = "1条草稿上传失败";
        }
        if (message != null) {
            notifier.showMessage(notifyMode, message);

            // Finished tasks are purged only after a message has been shown.
            uploadQueue.purgeFinished();
        }
    }



    public void register(Object o) {
        EventBus.getInstance().register(o);
    }
    public void unregister(Object o) {
        EventBus.getInstance().unregister(o);
    }
    public void postEvent(Object o) {
        // Posting to the main-looper handler delivers the event on the main thread, after the
        // caller has returned.
        if (isReady() && handler != null) {
            handler.post(new EventPoster(this, o));
        }
    }

    public static class DraftEvent<T> {
        private String name;
        private T payload;
        public DraftEvent(String name, T payload) {
            this.name = name;
            this.payload = payload;
        }

        public T getPayload() {
            return payload;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Deletes drafts created more than 30 days ago
     */
    public void removeExpiredDrafts() {
        Iterator<Draft<ShopVisit, String>> iterator = uploadQueue.getTasks().iterator();
        long currentTimeMillis = System.currentTimeMillis();
        while (iterator.hasNext()) {
            Draft draft = iterator.next();
            if (draft.data instanceof ShopVisit) {
                ShopVisit visit = (ShopVisit) draft.data;
                // 30 days is 30×24×3600×1000 = 2,592,000,000 ms, which exceeds the int range, so
                // the 30L keeps the product in long. Only drafts whose data is a ShopVisit are
                // checked.
                boolean expired = currentTimeMillis - visit.createTime > 30L * 24 * 3600 * 1000;
                if (expired) {
                    deleteDraft(draft);
                }
            }
        }
    }

    public boolean deleteDraft(Draft draft) {
        // Returns false after destroy or when the draft is null.
        if (offlineOperator == null || draft == null) {
            return false;
        }
        boolean deleted = offlineOperator.deleteOfflineDraftByName(draft.draftName);
        // The draft leaves the queue only when storage reports that it was deleted.
        if (deleted) {
            uploadQueue.removeTask(draft);
        }
        return deleted;
    }

    public boolean saveOffline(Draft draft) {
        if (offlineOperator == null) {
            return false;
        }
        return offlineOperator.saveOfflineDraft(draft);
    }

    public LinkedList<Draft<ShopVisit, String>> getQueuedDrafts() {
        // Returns null after destroy, which is why callers such as leaveBackground check for null.
        return isReady() ? uploadQueue.getFinishedTasks() : null;
    }

    public LinkedList<Draft<ShopVisit, String>> getFailedDrafts() {
        return isReady() ? uploadQueue.getWaitingTasks() : null;
    }

    private boolean isReady() {
        return context != null;
    }
}

/*
 * Keeps drafts waiting for upload in three linked lists: every known draft, the ones still
 * waiting, and the ones finished but not yet purged. startNext turns the head of the waiting list
 * into a DraftUploadTask, but only when no task is RUNNING, and hands it to DraftManager.execute.
 * Each task gets a QueueUploadListener. When the final step succeeds, that listener calls
 * moveToFinished and then finishTask, which calls startNext again, so drafts upload one after
 * another. insertAtHead decides whether new drafts go to the front or the back of both lists.
 */
package com.baidu.nuomi.sale.draft.offline;

import android.content.Context;
import android.util.Log;

import com.baidu.nuomi.sale.visit.shopinside.data.ShopVisit;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 上传任务 Queue
 */
public class DraftUploadTaskQueue {
    /**
     * Every draft that was added and not yet removed or purged; queuedTasks and finishedTasks hold
     * subsets of these same objects.
     */
    private LinkedList<Draft<ShopVisit, String>> allTasks = new LinkedList<Draft<ShopVisit, String>>();
    private LinkedList<Draft<ShopVisit, String>> finishedTasks = new LinkedList<Draft<ShopVisit, String>>();
    /**
     * Package-private so QueueUploadListener can peek at the next waiting draft after a success.
     */
    LinkedList<Draft<ShopVisit, String>> queuedTasks = new LinkedList<Draft<ShopVisit, String>>();
    DraftManager manager;
    private Context context;
    private DraftUploadTask currentTask;
    private boolean insertAtHead;

    public DraftUploadTaskQueue(final DraftManager manager, final Context context,
                                final LinkedList<Draft<ShopVisit, String>> data, boolean insertAtHead) {
        this.manager = manager;
        this.context = context;
        this.insertAtHead = insertAtHead;
        if (data != null && !data.isEmpty()) {
            if (insertAtHead) {
                // Sorted in ascending create time only in head-insert mode; later addTask calls
                // then push newer drafts in front of this sorted block.
                Collections.sort(data, new CreateTimeComparator());
            }
            allTasks.addAll(data);
            queuedTasks.addAll(data);
        }
    }

    public DraftUploadTaskQueue(final DraftManager manager, final Context context, boolean insertAtHead) {
        this(manager, context, null, insertAtHead);
    }

    /**
     * 往任务队列添加一个任务(已存在则忽略)
     */
    public void addTask(Draft<ShopVisit, String> draft) {
        boolean isExisted = false;
        // The duplicate check runs over allTasks, so a finished draft that has not been purged
        // still counts as present and cannot be re-added.
        for (Draft<ShopVisit, String> item : allTasks) {
            if (item.equals(draft)) {
                isExisted = true;
                break;
            }
        }
        if (!isExisted) {
            // The draft's data is replaced by what data.copy() returns before the draft enters
            // both lists.
            draft.data = draft.data.copy();
            if (insertAtHead) {
                allTasks.addFirst(draft);
                queuedTasks.addFirst(draft);
            } else {
                allTasks.add(draft);
                queuedTasks.add(draft);
            }
        }
    }


    public void startNext() {
        log("onNotify", "");
        // With no tasks at all, nothing runs; this is logged and the call returns.
        if (allTasks.isEmpty()) {
            log("onNotify", "队列为空, 无法完成执行任务!!!");
            return;
        }

        if (!queuedTasks.isEmpty()) {
            DraftUploadTask task = buildNextTask();
            // buildNextTask returns null while the current task is RUNNING, so a second call
            // during an upload starts nothing.
            if (task != null) {
                log("getNextTask", "");
                currentTask = task;
                DraftManager.execute(currentTask);
            }
        } else {
            log("all finish", "");
        }
    }

    public void finishTask(String draftName) {
        if (!queuedTasks.isEmpty()) {
            // Only the first waiting draft with this name that is in FAILED state is reset to
            // IDLE; startNext then runs whether or not a match was found.
            for (Draft draft : queuedTasks) {
                if (draft.draftName.equals(draftName)) {
                    if (draft.state.equals(DraftUploadTask.TaskState.FAILED)) {
                        draft.state = DraftUploadTask.TaskState.IDLE;
                        break;
                    }
                }
            }
        }
        startNext();
    }

    private DraftUploadTask buildNextTask() {
        DraftUploadTask task = null;
        if (currentTask == null
                || !currentTask.getState().equals(DraftUploadTask.TaskState.RUNNING)) {
            // peek does not remove the draft; it stays in queuedTasks until moveToFinished or
            // removeTask, so a task that never finishes keeps being rebuilt for the same draft.
            Draft<ShopVisit, String> draft = queuedTasks.peek();
            task = draft == null ? null : new DraftUploadTask(context, draft, new QueueUploadListener(this, draft));
        }
        return task;
    }

    public void removeTask(Draft draft) {
        allTasks.remove(draft);
        finishedTasks.remove(draft);
        queuedTasks.remove(draft);
    }

    /**
     * The draft stays in allTasks here; it leaves that list only in purgeFinished or removeTask.
     */
    final void moveToFinished(Draft<ShopVisit, String> draft) {
        finishedTasks.offer(draft);
        queuedTasks.remove(draft);
    }

    public void clearAll() {
        allTasks.clear();
        finishedTasks.clear();
        queuedTasks.clear();
    }

    /**
     * 回收清理完成的任务
     */
    public void purgeFinished() {
        // Each entry of allTasks is checked against every finished draft by equals and removed on
        // the first match, then the finished list is emptied.
        Iterator<Draft<ShopVisit, String>> iterator = allTasks.iterator();
        while (iterator.hasNext()) {
            Draft draftOne = iterator.next();
            for (Draft draftTwo : finishedTasks) {
                if (draftOne.equals(draftTwo)) {
                    iterator.remove();
                    break;
                }
            }
        }
        finishedTasks.clear();
    }

    public LinkedList<Draft<ShopVisit, String>> getTasks() {
        return allTasks;
    }

    public LinkedList<Draft<ShopVisit, String>> getFinishedTasks() {
        return finishedTasks;
    }

    public LinkedList<Draft<ShopVisit, String>> getWaitingTasks() {
        return queuedTasks;
    }


    public class CreateTimeComparator implements Comparator {
        @Override
        public int compare(Object t1, Object t2) {
            return compareCreateTime((Draft) t1, (Draft) t2);
        }

        /**
         * Returns the create-time difference cast to int: times 1000 and 400 give 600, so the
         * draft created at 400 sorts first.
         */
        public int compareCreateTime(final Draft<ShopVisit, String> draftOne, final Draft<ShopVisit, String> draftTwo) {
            /**
             * 按创建时间升序
             */
            return (int) (draftOne.data.createTime - draftTwo.data.createTime);


        }


    }


    final void log(final String method, final String text) {
        Log.i("DraftUploadTaskQueue", "=== " + method + " === MSG >> " + text);
    }
}

/*
 * Container view that forwards hybrid-page calls to a HybridViewContext and accepts those calls
 * before that context exists. Until attach runs, most calls are wrapped in Runnable tasks and
 * queued. attach stores the context and weak references to the fragment or activity, sets attached
 * under attatchLock, and runs the queued tasks in order. Each forwarding method checks attached
 * once without the lock and again under it, so a call that races with attach is either queued
 * before the drain or sent straight through.
 */
package com.baidu.bainuo.component.context.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.LifeCycleListener;
import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.ActivityStateUtils;
import com.baidu.bainuo.component.utils.NoProguard;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

/**
 * 自动将外部调用延迟到添加HybridViewContext之后处理
 */
public abstract class HybridContainerView extends FrameLayout implements
        HybridContainer {

    /**
     * Guards the switch of attached and every queue insert against the drain in attach.
     */
    private Object attatchLock = new Object();

    /**
     * Weak references, so the container does not keep the fragment or activity alive; the getters
     * return null once they are collected.
     */
    private WeakReference fragmentWeakReference;
    private WeakReference activityWeakReference;

    public HybridContainerView(Context context) {
        super(context);
    }

    public HybridContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridContainerView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    /** 是否已经添加HybridViewContext */
    private Boolean attached = false;
    /** 添加HybridViewContext之前的任务队列 */
    private Queue tasksOnAttach = new LinkedList();


    public void attach(Fragment fragment, HybridViewContext context) {
        if (context == null || fragment == null) {
            throw new IllegalArgumentException();
        }
        // The activity reference is only stored when the fragment already has one; otherwise
        // getAttachActivity falls back to the fragment's current activity.
        this.fragmentWeakReference = new WeakReference(fragment);
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activityWeakReference = new WeakReference(activity);
        }
        // The context is stored before attached becomes true, so any caller that sees attached
        // also finds a context.
        hybridViewContext = context;
        synchronized (attatchLock) {
            // attached is set before draining, so each task's re-entrant call takes the direct
            // path instead of queueing itself again. Tasks run on the attaching thread, under the
            // lock, in the order they were queued.
            attached = true;
            while (true) {
                Runnable task = (Runnable) tasksOnAttach.poll();
                if (task == null) {
                    break;
                }
                task.run();
            }
        }
    }

    /**
     * Same as the fragment version, but no fragment is kept, so startActivity and checkLifecycle
     * use this activity only.
     */
    public void attach(Activity activity, HybridViewContext context) {
        if (context == null || activity == null) {
            throw new IllegalArgumentException();
        }
        this.activityWeakReference = new WeakReference(activity);
        hybridViewContext = context;

        synchronized (attatchLock) {
            attached = true;
            while (true) {
                Runnable task = (Runnable) tasksOnAttach.poll();
                if (task == null) {
                    break;
                }
                task.run();
            }
        }

    }

    /**
     * 返回是否已经添加了HybirdViewContext
     */
    public boolean isAttachHyrbridViewContext() {
        return attached;
    }

    private HybridViewContext hybridViewContext;

    /**
     * Contract for the object that does the real work; the container forwards calls to it,
     * directly or from the queue, once attach has stored it.
     */
    public static interface HybridViewContext extends
            NoProguard {

        /** 替换监听接口回调 */
        public void setOnActivityResultListener(OnActivityResultListener listener);

        /** 注册声明周期监听器 */
        public void registerLifeCycleListener(LifeCycleListener listener);

        /** 移除生命周期监听器 */
        public void removeLifeCycleListener(LifeCycleListener listener);

        /** 回退操作 */
        public void back(boolean cleanHistory, boolean desktop);

        /** 处理同步调用 */
        public NativeResponse onHybridActionCall(String action,
                                                 JSONObject params);

        /** 处理异步调用 */
        public void onHybridActionAsyncCall(String action, JSONObject params,
                                            BaseAction.AsyncCallback callback);

        /** 获取 TitleView对象，用于自定义actionBar */
        public TitleViewInterface getTitleView();

        /** 获取 内容VIew对象，用于自定义Content */
        public View getContentView();
    }

    @Override
    public void replaceOnActivityResultListener(OnActivityResultListener listener) {
        // Unlocked fast path first; the re-check under the lock catches an attach that finished in
        // between.
        if (attached == false) {
            synchronized (attatchLock) {
                if (!attached) {
                    // The queued task calls this method again at drain time, when attached is
                    // already true.
                    tasksOnAttach
                            .offer(new ReplaceActivityResultListenerTask(this, listener));
                } else {
                    hybridViewContext.setOnActivityResultListener(listener);
                }
            }
        } else {
            hybridViewContext.setOnActivityResultListener(listener);
        }
    }

    @Override
    public void registerLifeCycleListener(LifeCycleListener listener) {
        if (attached == false) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach
                            .offer(new RegisterLifeCycleListenerTask(this, listener));
                } else {
                    hybridViewContext.registerLifeCycleListener(listener);
                }
            }
        } else {
            hybridViewContext.registerLifeCycleListener(listener);
        }

    }

    @Override
    public void removeLifeCycleListener(LifeCycleListener listener) {
        if (attached == false) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach
                            .offer(new RemoveLifeCycleListenerTask(this, listener));
                } else {
                    hybridViewContext.removeLifeCycleListener(listener);
                }
            }
        } else {
            hybridViewContext.removeLifeCycleListener(listener);
        }
    }

    @Override
    public void back(boolean clearHistory, boolean desktop) {
        if (attached == false) {
            synchronized (attatchLock) {
                if (!attached) {
                    // Queued like the other calls; once attached, back goes straight to the
                    // context.
                    tasksOnAttach
                            .offer(new HybridBackTask(this, clearHistory, desktop));
                }
            }
        } else {
            hybridViewContext.back(clearHistory, desktop);
        }
    }

    @Override
    public Activity getActivityContext() {
        // 如果还在队列中没有处理就从getContext()处获取

        if (attached == true) {
            // Before attach, this falls back to the view's own context when that is an Activity,
            // and returns null otherwise.
            return getAttachActivity();
        }
        return Activity.class.isInstance(getContext()) ? (Activity) getContext()
                : null;
    }

    @Override
    public boolean checkLifecycle() {
        // 没有完成attach操作,还在队列中就从Context处检查
        if (attached == true) {
            // After attach, a live fragment decides usability, otherwise the activity does. Before
            // attach, a context that is not an Activity counts as usable.
            if (getAttachFragment() != null) {
                return ActivityStateUtils.isUsable(getAttachFragment());
            }
            return ActivityStateUtils.isUsable(getAttachActivity());
        }
        return Activity.class.isInstance(getContext()) ? ActivityStateUtils
                .isUsable((Activity) getContext()) : true;
    }

    @Override
    public void startActivity(Intent intent) {
        if (attached == false) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new StartActivityTask(this, intent));
                } else {
                    // Reached only when attach finished between the two checks; the recursive call
                    // now takes the attached branch.
                    startActivity(intent);
                }
            }
        } else {
            Fragment fragment = getAttachFragment();
            // The fragment is preferred; if neither the fragment nor the activity is usable, the
            // intent is dropped without error.
            if (ActivityStateUtils.isUsable(fragment)){
                fragment.startActivity(intent);
                return;
            }

            Activity activity = getAttachActivity();
            if (ActivityStateUtils.isUsable(activity)){
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int intValue) {
        if (attached == false) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new StartActivityForResultTask(this,
                            intent, intValue));
                }
            }
        } else {
            Fragment fragment = getAttachFragment();
            if (ActivityStateUtils.isUsable(fragment)){
                // Starting through the fragment delivers the result to the fragment's
                // onActivityResult rather than the activity's.
                fragment.startActivityForResult(intent, intValue);
                return;
            }

            Activity activity = getAttachActivity();
            if (ActivityStateUtils.isUsable(activity)){
                activity.startActivityForResult(intent, intValue);
            }
        }
    }

    @Override
    public NativeResponse onHybridActionCall(String action, JSONObject params) {
        // A synchronous call must return a response now, so it cannot be queued, and it throws
        // until a context is attached.
        if (hybridViewContext == null) {
            throw new IllegalStateException("attach HybridViewContext first!");
        }
        return hybridViewContext.onHybridActionCall(action, params);
    }

    @Override
    public void onHybridActionAsyncCall(String action, JSONObject params,
                                        BaseAction.AsyncCallback callback) {
        if (attached == false) {
            synchronized (attatchLock) {
                if (!attached) {
                    // The callback travels with the queued task and is answered by the context
                    // once the queue drains.
                    tasksOnAttach.offer(new AsyncActionTask(this, action, params,
                            callback));
                } else {
                    hybridViewContext.onHybridActionAsyncCall(action, params, callback);
                }
            }
        } else {
            hybridViewContext.onHybridActionAsyncCall(action, params, callback);
        }
    }

    private DialogView dialogView;

    @Override
    public DialogView getDialogView() {
        // 为了安全 每次都检查一次
        if (!checkLifecycle()) {
            // Null is returned whenever the lifecycle check fails, so callers must handle null.
            return null;
        }
        if (dialogView == null) {
            // Created once with the activity current at that time and reused afterwards;
            // customDialogView can replace it.
            dialogView = new DialogView(getActivityContext());
        }
        return dialogView;
    }

    @Override
    public TitleViewInterface getTitleView() {
        if (hybridViewContext == null) {
            throw new IllegalStateException("attach HybridViewContext first!");
        }
        return hybridViewContext.getTitleView();
    }

    @Override
    public View getContentView() {
        if (hybridViewContext == null) {
            throw new IllegalStateException("attach HybridViewContext first!");
        }
        return hybridViewContext.getContentView();
    }

    public Activity getAttachActivity() {
        // The stored activity wins; if it was never stored or was collected, the fragment's
        // activity is used, which can itself be null.
        if (activityWeakReference != null) {
            Activity v = (Activity) activityWeakReference.get();
            if (v != null) {
                return v;
            }
        }

        if (fragmentWeakReference != null) {
            Fragment fragment = (Fragment) fragmentWeakReference.get();
            if (fragment != null) {
                return fragment.getActivity();
            }
        }
        return null;
    }

    protected Fragment getAttachFragment() {
        // Null after an activity attach and after the fragment is collected.
        if (fragmentWeakReference != null) {
            Fragment fragment = (Fragment) fragmentWeakReference.get();
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    public void customDialogView(DialogView dialogView) {
        this.dialogView = dialogView;
    }

    public HybridViewContext getHybridViewContext() {
        return hybridViewContext;
    }
}

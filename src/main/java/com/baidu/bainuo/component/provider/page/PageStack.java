/*
 * Tracks the process's opened pages in two parallel static stacks, one of weak activity references
 * and one of page ids. They are always pushed and popped together, so the same depth in each
 * describes one page. Host pages get a null id. Methods return 0 for success and negative codes
 * otherwise.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.utils.ActivityStateUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class PageStack {
    private static final String TAG = PageStack.class.getSimpleName();
    /**
     * Weak references let a destroyed activity be collected, so get() can return null for such an
     * entry.
     */
    private static Stack activityStack = new Stack();
    private static Stack pageIdStack = new Stack();

    public static int openPage(String pageId, Activity activity) {
        // Empty ids and ids already present get -5, so each non-null id appears at most once.
        if (!TextUtils.isEmpty(pageId) && !contains(pageId)) {
            if (activityStack.size() > 0 && ((WeakReference) activityStack.peek()).get() == activity) {
                // the top activity already has an entry: just give it the id
                pageIdStack.setElementAt(pageId, pageIdStack.size() - 1);
                return -6;
            } else {
                push(pageId, activity);
                return 0;
            }
        } else {
            return -5;
        }
    }

    public static int pushHostPage(Activity activity, String host) {
        if (!TextUtils.isEmpty(host) && DcpsAPI.isHostExist(host)) {
            // A host page can only sit above an existing entry. An empty stack gives -3, and the
            // same activity already on top gives -4.
            if (pageIdStack.empty()) {
                return -3;
            } else if (activityStack.size() > 0 && ((WeakReference) activityStack.peek()).get() == activity) {
                return -4;
            } else {
                push(null, activity);
                return 0;
            }
        } else {
            // An empty or unknown host wipes the whole record.
            clear();
            return -2;
        }
    }

    public static void clear() {
        if (!activityStack.empty()) {
            activityStack.clear();
            pageIdStack.clear();
        }

    }

    public static void popIfTop(Activity activity) {
    	if (activityStack.size() > 0 && ((WeakReference) activityStack.peek()).get() == activity) {
            activityStack.pop();
            pageIdStack.pop();
        }
    }

    private static void push(String pageId, Activity activity) {
        activityStack.push(new WeakReference(activity));
        pageIdStack.push(pageId);
    }

    public static int popTo(String pageId) {
        if (pageId == null) {
            return -10;
        } else {
            // Pops until the named id is on top and finishes each popped activity that is still
            // usable. For example, with ids [a, b, c], popTo("a") finishes c, then b, and returns
            // 0. An absent id returns -10 at once.
            while (contains(pageId)) {
                String topPageId = (String) pageIdStack.peek();
                if (pageId.equals(topPageId)) {
                    return 0;
                } else {                            
                    pageIdStack.pop();
                    Activity activity = (Activity) ((WeakReference) activityStack.pop()).get();
                    if (ActivityStateUtils.isUsable(activity)) {
                        activity.finish();
                    }
                }
            }

            return -10;
        }
    }

    public static boolean isTop(Activity activity) {
        return !activityStack.empty() && activity == ((WeakReference) activityStack.peek()).get();
    }

    private static boolean contains(String pageId) {
        return !pageIdStack.empty() && pageIdStack.search(pageId) >= 0;
    }

}

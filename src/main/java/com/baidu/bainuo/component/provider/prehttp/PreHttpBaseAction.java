/*
 * Lets a request fired ahead of a page share its response with the equal request the page sends
 * later. A pre-request, marked by a null container and null callback, is recorded as a
 * PendingRequest in a static map keyed by component id and then action name, and is sent with that
 * record as its callback. When the page's own request arrives, matchPending looks for an unclaimed
 * record with matching params. The page then gets the stored response, or waits in the record for
 * it, instead of making a second network call. Subclasses supply the real HTTP action through
 * getHttpAction.
 */
package com.baidu.bainuo.component.provider.prehttp;

import android.os.Handler;
import android.os.Looper;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.http.HttpBaseAction;
import com.baidu.bainuo.component.provider.prehttp.match.RequestMatcher;
import com.baidu.bainuo.component.provider.prehttp.match.StrictRequestMatcher;
import com.baidu.tuan.core.util.Profiler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class PreHttpBaseAction extends HttpBaseAction {
    /**
     * Static, so records made through one subclass instance are visible to every other. Each
     * component id maps to a map from action name to its records in registration order.
     */
    private static final HashMap pendingRequests = new HashMap(16);
    /**
     * Ready responses are handed to page callbacks on the main thread through this handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Decides whether a recorded pre-request's params count as the same request as the page's
     * params.
     */
    private RequestMatcher matcher = new StrictRequestMatcher();

    /**
     * Subclasses return their plain HTTP action here, and requests and releases are delegated to
     * it.
     */
    protected abstract HttpBaseAction getHttpAction();

    @Override
    public void release(HybridContainer container) {
        HttpBaseAction httpAction = getHttpAction();
        release(container, httpAction);
    }

    /**
     * Exceptions from the release steps are printed and swallowed, so a destroy callback does not
     * fail.
     */
    protected void release(HybridContainer container, HttpBaseAction httpAction) {
        if (httpAction != null) {
            try {
                httpAction.release(container);

                // With the feature on, the release is global: every record of every component is
                // detached, not only those tied to this container.
                if (PreHttp.isEnabled()) {
                    Set<Map.Entry<String, Map<String, List<PreHttpBaseAction.PendingRequest>>>> groups =
                            pendingRequests.entrySet();
                    for (Map.Entry<String, Map<String, List<PreHttpBaseAction.PendingRequest>>> group : groups) {
                        Map<String, List<PreHttpBaseAction.PendingRequest>> maps = group.getValue();
                        if (maps == null) {
                            continue;
                        }
                        Set<Map.Entry<String, List<PreHttpBaseAction.PendingRequest>>> list = maps.entrySet();
                        for (Map.Entry<String, List<PreHttpBaseAction.PendingRequest>> requests : list) {
                            List<PreHttpBaseAction.PendingRequest> pendingList = requests.getValue();
                            if (pendingList == null || pendingList.isEmpty()) {
                                continue;
                            }

                            for (PreHttpBaseAction.PendingRequest request : pendingList) {
                                // Passing null clears any waiting page callback, so a later
                                // response is only stored, never posted to a destroyed page;
                                // tryDeliver returns false here, so nothing is queued.
                                request.tryDeliver(null);
                            }
                        }
                    }

                    // All records are then dropped, and requests sent with a null container, which
                    // is how pre-requests go out, are released too.
                    pendingRequests.clear();
                    httpAction.release(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void httpGet(HybridContainer container, JSONObject args, BaseAction.AsyncCallback callback,
            boolean isStat, Component com, String action) {
        HttpBaseAction httpAction = getHttpAction();

        // With the feature off there is no recording or matching, and the call goes straight
        // through.
        if (!PreHttp.isEnabled()) {
            if (httpAction != null) {
                httpAction.doHttpGet(container, args, callback, isStat, com, action);
            }
            return;
        }

        String compId = com.getID();
        // A null container with a null callback marks a pre-request from PreHttp.checkAndRun. It
        // is recorded, and the record itself becomes the callback, so the response lands in it.
        if (callback == null && container == null) {
            PendingRequest request = registerPending(compId, action, args);
            if (httpAction != null) {
                httpAction.doHttpGet(null, args, request, isStat, com, action);
            }
        } else {
            // A page request first tries to claim a record and is sent over the network only when
            // none matches.
            if (!matchPending(compId, action, args, callback)) {
                if (httpAction != null) {
                    httpAction.doHttpGet(container, args, callback, isStat, com, action);
                }
            }
        }
    }

    @Override
    protected void httpPost(final HybridContainer container, JSONObject args, BaseAction.AsyncCallback callback,
            boolean isStat, Component com, String action) {
        HttpBaseAction httpAction = getHttpAction();

        if (!PreHttp.isEnabled()) {
            if (httpAction != null) {
                httpAction.doHttpPost(container, args, callback, isStat, com, action);
            }
            return;
        }

        String compId = com.getID();
        // Same split as httpGet: pre-requests are recorded and sent with the record as callback,
        // while page requests claim a record or go out normally.
        if (callback == null && container == null) {
            PendingRequest request = registerPending(compId, action, args);
            if (httpAction != null) {
                httpAction.doHttpPost(null, args, request, isStat, com, action);
            }
        } else {
            if (!matchPending(compId, action, args, callback)) {
                if (httpAction != null) {
                    httpAction.doHttpPost(container, args, callback, isStat, com, action);
                }
            }
        }
    }

    /**
     * Groups and lists are created on first use. Two calls with equal params add two records, and
     * each can later be claimed by one page request.
     */
    private static PreHttpBaseAction.PendingRequest registerPending(String compId, String action, JSONObject args) {
        PreHttpBaseAction.PendingRequest pending = new PreHttpBaseAction.PendingRequest(compId, action);
        pending.setParams(args);
        Map pendingGroup = (Map) pendingRequests.get(compId);
        if (pendingGroup == null) {
            pendingGroup = new HashMap();
            pendingRequests.put(compId, pendingGroup);
        }

        List pendingList = (List) pendingGroup.get(action);
        if (pendingList == null) {
            pendingList = new ArrayList(2);
            pendingGroup.put(action, pendingList);
        }

        pendingList.add(pending);
        return pending;
    }

    /**
     * Returns true whenever a record is claimed, even if its response is still in flight, because
     * the page callback then waits in the record. Example: for a list of A, holding a waiting
     * callback, then B, unclaimed with equal params and a response, A is skipped, B's response is
     * posted, B is removed, and the result is true. Had B no response yet, it would stay listed
     * with the callback stored.
     */
    private boolean matchPending(String compId, String action, JSONObject params, BaseAction.AsyncCallback callback) {
        if (Profiler.sEnable) {
            Profiler.beginSection("PreHttpBaseAction.matchPreHttpRequest");
        }
        Map pendingGroup = (Map) pendingRequests.get(compId);
        if (pendingGroup != null) {
            List pendingList = (List) pendingGroup.get(action);
            if (pendingList != null && !pendingList.isEmpty()) {
                Iterator iterator = pendingList.iterator();

                while (iterator.hasNext()) {
                    PreHttpBaseAction.PendingRequest request = (PreHttpBaseAction.PendingRequest) iterator.next();

                    // Only the first matching entry is used. If its response is in, it is posted
                    // and the entry removed. Otherwise the page callback waits in the entry, and
                    // callback() delivers and removes it. An entry that already holds a waiting
                    // callback is skipped.
                    if (request.callback == null && matcher.match(request.getParams(), params)) {
                        if (Profiler.sEnable) {
                            Profiler.endSection("PreHttpBaseAction.matchPreHttpRequest");
                        }

                        if (PreHttp.shouldShowDebugInfo()) {
                            PreHttp.showDebugInfo("PreHttp matched! :)");
                        }

                        if (request.tryDeliver(callback)) {
                            iterator.remove();
                        }
                        return true;
                    }

                    // The mismatch hint appears only after the last record in the list has been
                    // checked without a match.
                    if ((!iterator.hasNext()) && PreHttp.shouldShowDebugInfo()) {
                        PreHttp.showDebugInfo(
                                "PreHttp not match! Use Charles to check the detail request info");
                    }
                }
            }
        }
        // The profiler section is closed on both exits.
        if (Profiler.sEnable) {
            Profiler.endSection("PreHttpBaseAction.matchPreHttpRequest");
        }
        return false;
    }

    /**
     * Serves both as the record of a pre-request and as the callback its HTTP call reports to;
     * whichever of response and page callback arrives second triggers delivery.
     */
    public static final class PendingRequest
            implements BaseAction.AsyncCallback {
        /**
         * Page callback waiting for the response; null while unclaimed or after direct delivery.
         */
        private BaseAction.AsyncCallback callback;
        /**
         * Kept after arrival so a page request that matches later can still be served;
         * CallbackPoster reads it.
         */
        NativeResponse response;
        private String componentId;
        private String actionName;
        private JSONObject params;

        public PendingRequest(String compId, String actionName) {
            this.componentId = compId;
            this.actionName = actionName;
        }

        public final void setParams(JSONObject params) {
            this.params = params;
        }

        public final JSONObject getParams() {
            return params;
        }

        @Override
        public final void callback(NativeResponse response) {
            this.response = response;
            // The response came after the page claimed the record, so it is forwarded directly on
            // the thread this callback runs on. The record is then dropped from its list so it
            // cannot be claimed again. With no waiting callback, the record stays listed holding
            // the response.
            if (callback != null) {
                callback.callback(response);
                callback = null;

                Map pendingGroup = (Map) pendingRequests.get(componentId);
                if (pendingGroup != null) {
                    List pendingList = (List) pendingGroup.get(actionName);
                    if (pendingList != null && !pendingList.isEmpty()) {
                        pendingList.remove(this);
                    }
                }
            }
        }

        /**
         * Always stores the given callback, so a null argument detaches whatever was waiting.
         * Returns true only when the response is already in and a callback was given;
         * CallbackPoster then runs on the main thread and the caller must remove the record.
         * Otherwise it returns false and the callback waits for callback() to deliver.
         */
        public final boolean tryDeliver(BaseAction.AsyncCallback callback) {
            this.callback = callback;
            if (response != null && callback != null) {
                mainHandler.post(new CallbackPoster(this, callback));
                return true;
            }
            return false;
        }
    }
}

/*
 * Asynchronous UI action that stops the refresh of the pull-to-refresh view tagged
 * "comp_pulltorefresh" in the container's content view when the type argument is "pulldown" or
 * "pullup".
 */
package com.baidu.bainuo.component.provider.ui;

import android.view.View;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.pulltorefresh.impl.PullToRefreshAnyView;

import org.json.JSONObject;

public class ClosePullDownRefreshAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer context, JSONObject args, AsyncCallback callback, Component comp,
            String compName) {
        // Any other or missing type, a missing content view, or no tagged view does nothing, and
        // the callback is not called on any path.
        String type = args.optString("type");

        View view = context.getContentView();
        if(view != null){
            // The tagged view is cast to PullToRefreshAnyView, so the tag has to sit on a view of
            // that type.
            PullToRefreshAnyView refreshParentView = (PullToRefreshAnyView) view.findViewWithTag("comp_pulltorefresh");
            if(refreshParentView != null){
                if("pulldown".equals(type)){
                    refreshParentView.stopRefresh();
                }

                if ("pullup".equals(type)) {
                    refreshParentView.stopRefresh();
                }
            }
        }


    }
}

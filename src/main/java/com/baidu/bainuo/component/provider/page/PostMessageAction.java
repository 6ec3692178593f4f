/*
 * Handles $page.postMessage by setting the hosting activity's result to RESULT_OK, with the args
 * JSON under the "_result" extra. An activity that started this one for a result receives it when
 * this one finishes.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.utils.ActivityStateUtils;

import org.json.JSONObject;

/**
 * {
 * "name": "$page.postMessage",
 * "params": {。。。}
 * }
 *
 */
public class PostMessageAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(HybridContainer context, JSONObject args, AsyncCallback callback, Component component,
                          String apiName) {
        // A failed lifecycle check or null args only logs, with a toast when EnvManager logging is
        // on; the callback is not called on either path.
        if(!context.checkLifecycle()){
            Log.d("PostMessageAction","context error");
            if (EnvManager.isLogEnabled()) {
                Toast.makeText(context.getActivityContext(),"context error",Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if(args == null){
            Log.d("PostMessageAction","args is null");
            if (EnvManager.isLogEnabled()) {
                Toast.makeText(context.getActivityContext(),"args is null",Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Activity activity = context.getActivityContext();
        // setResult is skipped without any error when ActivityStateUtils does not consider the
        // activity usable.
        if(ActivityStateUtils.isUsable(activity)) {
            Intent intent = new Intent();
            intent.putExtra("_result", args.toString());
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }
}

/*
 * Handles $page.loadPage. It stores the url and optional params on the current activity's intent,
 * lets JsbPreloadManager parse that intent, and loads the page into the same container.
 */
package com.baidu.bainuo.component.provider.page;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.JsbPreloadManager;

import org.json.JSONObject;

/**
 * "name": "$page.loadPage",
 * "args": {
 * "url":"dialog://component/test?params={a:b}#pageid=mydialog",
 * "params":{}
 * }
 */

public class LoadPageAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject args, Component component, String apiName) {
        String url = args.optString("url");
        if(TextUtils.isEmpty(url)){
            return NativeResponse.fail((long)50001,"url is empty");
        }
        Intent intent = context.getActivityContext().getIntent();
        JSONObject params = args.optJSONObject("params");

        // Written into the activity intent so GetDataAction on the loaded page reads them as
        // "_params". Without params, any earlier "_params" extra stays in place.
        if(params != null) {
            intent.putExtra("_params", params.toString());
        }

        Uri u = Uri.parse(url);
        intent.setData(u);
        JsbPreloadManager.getInstance().parseIntent(intent, null);
        String u1 = u.getQueryParameter("url");
        if (!TextUtils.isEmpty(u1)) {
            context.loadPage(u1);
        } else {
            context.loadPage(url);
        }
        return NativeResponse.success();
    }

}

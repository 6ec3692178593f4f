/*
 * Reports the app and caller environment synchronously as one JSON object. It holds the id, app
 * name and version from EnvManager, the calling component's id, version and page when a component
 * is given, the stored sidList and the package name.
 */
package com.baidu.bainuo.component.provider.env;

import android.content.Context;
import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;

import org.json.JSONObject;

/**
 * 获取环境
 */
public class GetEnvAction extends BaseAction {
    public boolean needStatRunloop() {
        return false;
    }

    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject jsonObject, Component component,
                                       String s) {
        JsonStrBuilder.ObjBuilder data = JsonStrBuilder.object();

        data.put("cuid", EnvManager.getFallbackId());
        data.put("appName", EnvManager.getAppName());
        data.put("appVersion", EnvManager.getVersionName());
        // appChannel carries EnvManager.getUserAgent(), not a separate channel value.
        data.put("appChannel", EnvManager.getUserAgent());
        // Without a calling component the three comp fields are left out rather than sent empty.
        if (component != null) {
            data.put("compId", component.getID());
            data.put("compPage", s);
            data.put("compVersion", component.getVersion());
        }
        // sidList is read from the private "comps" preferences file and falls back to an empty
        // string when it was never stored.
        data.put("sidList",
                EnvManager.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE).getString("sidList", ""));
        data.put("packageName", EnvManager.getAppPackageName());

        return NativeResponse.success(data.end());
    }
}

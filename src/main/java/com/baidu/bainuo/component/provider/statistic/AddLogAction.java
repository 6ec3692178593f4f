/*
 * Synchronous bridge action that records a statistics event. It requires a non-empty actionID and
 * builds a parameter map from the component's id, page and version plus every key of the optional
 * note object. It then passes the id, extension, category and map to the statistics service
 * registered as "statistics".
 */
package com.baidu.bainuo.component.provider.statistic;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AddLogAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject args, Component comp, String compPage) {
        String actionId = args.optString("actionID");

        if (TextUtils.isEmpty(actionId)) {
            return NativeResponse.fail(ErrorCode.CODE_ADD_LOG_ACTIONID_NULL, "actionID is null");
        }

        String actionExt = args.optString("actionExt");
        String category = args.optString("category");
        JSONObject note = args.optJSONObject("note");

        // Example: actionExt "buy" with category "shop" gives "buy-shop"; a missing actionExt with
        // category "shop" gives "-shop"; an empty category leaves actionExt unchanged. The
        // category is also passed to the service on its own.
        if (!TextUtils.isEmpty(category)) {
            actionExt = actionExt + "-" + category;
        }
        // *************************** 设置参数集合 **************************
        Map<String, Object> params = new HashMap<String, Object>();
        // Without a component, id and version are empty strings rather than null, while comppage
        // is put as given.
        params.put("compid", comp == null ? "" : comp.getID());
        params.put("comppage", compPage);
        params.put("compv", comp == null ? "" : comp.getVersion());

        // Note keys are put after the fixed keys, so a note key such as "compid" overwrites the
        // component's value.
        if (note != null) {
            for (Iterator<?> iterator = note.keys(); iterator.hasNext();) {
                String key = (String) iterator.next();
                Object value = note.opt(key);
                params.put(key, value);
            }
        }

        StatisticsService statService = (StatisticsService) ServiceRegistry.getInstance().getService("statistics");
        statService.onEventNALog(actionId, actionExt, category, params);

        return NativeResponse.success();
    }
}

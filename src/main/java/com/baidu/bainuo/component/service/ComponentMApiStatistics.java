/*
 * Statistics hook for the component service that adds the protocol and the request type from
 * ComponentMApiService.getRequestType to the default notes. For component gateway requests it
 * names the action after the path of the target URL carried in the form body, and it falls back to
 * the default naming otherwise.
 */
package com.baidu.bainuo.component.service;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiStatistics;
import com.baidu.tuan.core.util.NetworkUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

final class ComponentMApiStatistics extends DefaultMApiStatistics {
    final ComponentMApiService owner;

    ComponentMApiStatistics(ComponentMApiService service) {
        this.owner = service;
    }

    @Override
    public final Map notes(DefaultMApiService.Session session, boolean failed, String errorText) {
        // Starts from the default notes, or from an empty map when there are none; session and its
        // request must be non-null because both are dereferenced.
        Map<String, Object> map = super.notes(session, failed, errorText);
        if (map == null) {
            map = new HashMap();
        }

        // "action" is "https" or "http" from the scheme check on the last URL, while "reqType"
        // holds 0, 1 or 2.
        map.put("action", NetworkUtil.isHttps(session.request.getLastRequestUrl()) ? "https" : "http");
        map.put("reqType", ComponentMApiService.getRequestType(session.request));
        return map;
    }

    @Override
    public final String actionId(DefaultMApiService.Session session) {
        boolean isComponent = false;
        if (session != null) {
            int type = ComponentMApiService.getRequestType(session.request);
            if (type == 1 || type == 2) {
                isComponent = true;
            }
        }

        if (isComponent) {
            InputStream ins = session.request.input();
            String url = null;
            if (ins != null && ins instanceof FormInputStream) {
                List<NameValuePair> params = ((FormInputStream) ins).form();
                if (params != null) {
                    for (NameValuePair param : params) {
                        if ((param != null) && "url".equals(param.getName())) {
                            url = param.getValue();
                            break;
                        }
                    }
                }
            }
            // An absent or empty url parameter falls through to the default action ID.
            if (!TextUtils.isEmpty(url)) {
                return Uri.parse(url).getPath();
            }
        }
        return super.actionId(session);
    }
}

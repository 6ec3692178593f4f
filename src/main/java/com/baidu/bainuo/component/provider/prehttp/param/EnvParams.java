/*
 * Adds environment values to a parameter map. It invokes the "env"/"getEnv" bridge action and, on
 * errno 0 with data present, parses the data as a JSON object and stores each top-level field
 * under "env.<field>". Failures are rethrown as PreHttpParseException.
 */
package com.baidu.bainuo.component.provider.prehttp.param;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridBridge;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.prehttp.parse.PreHttpParseException;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class EnvParams implements ParamFiller {

    @Override
    public final void fill(final Component component, final CompPage compPage, final Map<String, Object> map) throws PreHttpParseException {
        try {
            NativeResponse response = HybridBridge.getInstance().invokeAction(null, "env", "getEnv", null, component, compPage != null ? compPage.getName() : null, true);
            Object data =  response.getData();
            // A failed action or null data leaves the map untouched. Values are stored as parsed,
            // so nested objects stay JSONObject instances.
            if (response.getErrno() == 0 && data != null) {
                JSONObject jsonObject = new JSONObject(data.toString());
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put("env." + key, jsonObject.opt(key));
                }
            }
        } catch (Exception e) {
            throw new PreHttpParseException(e);
        }
    }
}

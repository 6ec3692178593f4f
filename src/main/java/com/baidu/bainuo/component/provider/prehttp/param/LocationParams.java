/*
 * Adds the current location to a parameter map. It invokes the "location"/"getLocation" bridge
 * action and parses the result's string form as a JSON object, storing each top-level field under
 * "location.<field>". Failures are rethrown as PreHttpParseException.
 */
package com.baidu.bainuo.component.provider.prehttp.param;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.context.HybridBridge;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.prehttp.parse.PreHttpParseException;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class LocationParams implements ParamFiller{

    @Override
    public final void fill(final Component component, final CompPage compPage, final Map<String, Object> map) throws PreHttpParseException {
        try {
            NativeResponse response = HybridBridge.getInstance().invokeAction(null, "location", "getLocation", null, component, compPage != null ? compPage.getName() : null, true);
            Object data =  response.getData();
            // Only a DcpsLocation result is used; any other data type adds nothing. The toString
            // of that DcpsLocation must be JSON text, otherwise the parse exception is wrapped and
            // thrown.
            if (response.getErrno() == 0 && data != null && data instanceof DcpsLocation) {
                JSONObject jsonObject = new JSONObject(data.toString());
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put("location." + key, jsonObject.opt(key));
                }
            }
        } catch (Exception e) {
            throw new PreHttpParseException(e);
        }
    }
}

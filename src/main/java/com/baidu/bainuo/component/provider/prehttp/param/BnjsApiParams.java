/*
 * Runs an arbitrary bridge action named by an entity and a function name, then copies each
 * top-level field of its JSON result into a parameter map under a key built from both names. A
 * non-zero errno or null data adds nothing. Any exception, including a result that is not JSON
 * text, is rethrown as PreHttpParseException.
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

public final class BnjsApiParams {

    /**
     * Puts every field of the action's result into the map under "bnjsapi.&lt;entity&gt;.&lt;func&gt;.&lt;field&gt;".
     */
    public static void fillParams(final Component component, final CompPage compPage,
                                  final String funcEntity, final String funcKey,
                                  final Map<String, Object> map) throws PreHttpParseException {
        try {
            // funcEntity and funcKey serve both as the action to invoke and as parts of the map
            // key. The page name is passed only when compPage is present.
            NativeResponse response = HybridBridge.getInstance().invokeAction(null, funcEntity, funcKey, null, component, compPage != null ? compPage.getName() : null, true);
            Object data = response.getData();
            if (response.getErrno() == 0 && data != null) {
                StringBuilder keyBuilder = new StringBuilder();
                JSONObject jsonObject = new JSONObject(data.toString());
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    // The builder is reset for each field. For entity "env", function "getEnv" and
                    // field "city", the key becomes "bnjsapi.env.getEnv.city".
                    keyBuilder.setLength(0);
                    String key = iterator.next();
                    keyBuilder.append("bnjsapi.").append(funcEntity).append('.').append(funcKey).append('.').append(key);
                    map.put(keyBuilder.toString(), jsonObject.opt(key));
                }
            }
        } catch (Exception e) {
            throw new PreHttpParseException(e);
        }
    }
}

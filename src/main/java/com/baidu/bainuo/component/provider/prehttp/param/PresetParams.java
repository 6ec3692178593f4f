/*
 * Resolves two built-in preset keys to values, caching each value in the agent parameter map under
 * the same key and returning it. "preset.timestamp" yields the current time, and
 * "preset.sidListArray" yields stored ids as a JSON array. Any other key, or null, returns null
 * and leaves the map alone.
 */
package com.baidu.bainuo.component.provider.prehttp.param;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;

import java.util.Map;

import org.json.JSONArray;

/**
 * 预置参数填充
 */

public final class PresetParams {

    public static Object resolvePreset(final String key, final Map<String, Object> agentParams) {
        Object presetValue = null;
        if (key != null) {
            if ("preset.timestamp".equals(key)) {
                // A fresh millisecond Long is produced on every call, overwriting any earlier
                // value in the map.
                presetValue = System.currentTimeMillis();
                agentParams.put(key, presetValue);
            } else if ("preset.sidListArray".equals(key)) {
                JSONArray sidListArray = new JSONArray();
                presetValue = sidListArray;
                // The ids come from the private "comps" shared preferences under "sidList", joined
                // by "_". For example, "12_34" becomes ["12","34"], and a missing or empty entry
                // gives an empty array that is still stored.
                String sidList = EnvManager.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE)
                        .getString("sidList", "");
                if (!TextUtils.isEmpty(sidList)) {
                    String[] sids = sidList.split("_");
                    if (sids.length > 0) {
                        for (String id : sids) {
                            sidListArray.put(id);
                        }
                    }
                }
                agentParams.put(key, sidListArray);
            }
        }
        return presetValue;
    }
}

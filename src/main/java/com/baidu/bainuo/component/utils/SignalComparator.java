/*
 * Orders Wi-Fi JSON entries by descending sig. Example: 80 against 40 returns -40, so 80 sorts
 * first; a missing sig counts as 0.
 */
package com.baidu.bainuo.component.utils;

import java.util.Comparator;

import org.json.JSONObject;

final class SignalComparator implements Comparator {
    @Override
    public final int compare(Object lObj, Object rObj) {
        JSONObject l = (JSONObject) lObj;
        JSONObject r = (JSONObject) rObj;
        return r.optInt("sig") - l.optInt("sig");
    }
}

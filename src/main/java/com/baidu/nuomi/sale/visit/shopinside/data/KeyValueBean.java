/*
 * Base for the visit beans. It stores string values by key and offers helpers that keep an int
 * bitmask of which keys hold a real value, using a key-to-bit map supplied by the subclass.
 * Subclasses own the mask: they pass it in and store the returned value. The update method from
 * ValueObserver is left to them.
 */
package com.baidu.nuomi.sale.visit.shopinside.data;

import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.visit.shopinside.ValueObserver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class KeyValueBean implements KeepAttr, ValueObserver, Serializable {

    private static final long serialVersionUID = -4768160052431465671L;
    protected HashMap<String, String> keyValueMap = new HashMap<String, String>();

    /**
     * A null value also takes the not-set branch. Keys missing from statusMap leave the mask as it
     * was.
     */
    protected int updateMask(HashMap<String, Integer> statusMap, int mask,
            String key, String value) {
        int newMask = mask;
        // a blank value or the value -16772829 counts as not set
        if (value != null && !"".equals(value.trim()) && !value.equals(String.valueOf(-16772829))) {
            newMask = applyMask(statusMap, mask, key, true);
        } else {
            newMask = applyMask(statusMap, mask, key, false);
        }
        return newMask;
    }

    /**
     * Example with statusMap {type:1, date:2}: enabling type on mask 0 gives 1, and disabling date
     * on mask 3 gives 1.
     */
    protected int applyMask(HashMap<String, Integer> statusMap, int mask,
            String key, boolean enable) {
        int newMask = mask;
        if (statusMap.containsKey(key)) {
            if (enable) {
                newMask |= statusMap.get(key);
            } else {
                newMask &= ~statusMap.get(key);
            }
        }
        return newMask;
    }

    /**
     * The value is stored even when blank, so the map can hold "" while its bit is cleared.
     */
    protected int putAndUpdateMask(HashMap<String, Integer> statusMap, String key, String value, int mask) {
        keyValueMap.put(key, value);
        return updateMask(statusMap, mask, key, value);
    }

    public String getValue(String key) {
        return keyValueMap.get(key);
    }

    public void setValue(String key, String value) {
        keyValueMap.put(key, value);
    }

    /**
     * Subclass masks are not reset here. When the status map is null, the values are still
     * emptied.
     */
    @SuppressWarnings("rawtypes")
    protected void clearState(Map statusMap) {
        if (null != statusMap) {
            statusMap.clear();
        }
        keyValueMap.clear();
    }
}

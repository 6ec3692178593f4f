/*
 * Tracks the visit progress chosen in a form item. setProgressBean keeps the item and writes its
 * selected value under progress, and isProgressSet reports whether that value was non-blank.
 * setDefaults must run first, since the progress bit exists only after initParamStatus.
 */
package com.baidu.nuomi.sale.visit.shopinside.data;

import com.baidu.nuomi.sale.setting.ConfigResponse;

import java.util.HashMap;

public class ProgressInfoBean extends KeyValueBean {

    private static final long serialVersionUID = 1623342930270519856L;
    private int result = 0;
    /**
     * Only bit 1, for progress, is checked.
     */
    private static final int Full_Mask = 1;
    public final HashMap<String, Integer> paramsStatusMap = new HashMap<String, Integer>();

    public int maintProgress;

    public int devProgress;

    private ConfigResponse.FormItem progressBean;

    //旧版本进度取值1-9
    public static final long OLD_MAX_PROGRESS = 9L;
    public static final long OLD_MIN_PROGRESS = 1L;

    /**
     * Non-String values, including null, are stored as "" and clear the bit.
     */
    @Override
    public void update(Object sender, Object key, Object value) {
    	String newVal = "";
    	if(value instanceof String) {
    		newVal = (String) value;
    	}
    	result = putAndUpdateMask(paramsStatusMap, (String) key, newVal, result);
    }

    public void setDefaults() {
        this.initParamStatus();
    }

    private void initParamStatus() {
        paramsStatusMap.put("progress", 1);
    }

    /**
     * For example, result 1 gives true; after a blank value, result is 0 and this gives false.
     */
    public boolean isProgressSet() {
        return Full_Mask == (result & Full_Mask);
    }

    public HashMap<String, String> toMap() {
        return keyValueMap;
    }

    /**
     * result keeps its bit, so isProgressSet can still return true after clearing.
     */
    public void clearStatus() {
        super.clearState(paramsStatusMap);
    }

    public ConfigResponse.FormItem getProgressBean() {
        return progressBean;
    }

    public void setProgressBean(ConfigResponse.FormItem progressBean) {
        this.progressBean = progressBean;
        update(null, "progress", progressBean.buildSelectedValue());
    }

}

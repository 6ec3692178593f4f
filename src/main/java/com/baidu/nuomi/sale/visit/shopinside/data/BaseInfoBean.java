/*
 * Keeps the visit's base fields as strings in the inherited key-value map. It also records in the
 * result bitmask whether type (bit 1) and date (bit 2) hold a non-blank value. Every write ends in
 * update, so a stored value and its bit change together. setDefaults must run before the first
 * write, because a key only gets a bit once it is in paramsStatusMap.
 */
package com.baidu.nuomi.sale.visit.shopinside.data;

import com.baidu.nuomi.sale.visit.model.ContactBean;
import com.baidu.nuomi.sale.visit.model.ContactList;

import java.util.HashMap;
import java.util.HashSet;

public class BaseInfoBean extends KeyValueBean {

    public static final String BASEINFO_TYPE_KEY = "type";
    public static final String BASEINFO_DATE_KEY = "date";
    public static final String BASEINFO_CONTACT_KEY = "contact";
    public static final String BASEINFO_MNAME_KEY = "mname";
    public static final String BASEINFO_REAL_COOR = "real_coordinates";
    public static final String BASEINFO_TEMP_CONTACTS = "temp_contacts";

    private static final long serialVersionUID = -7236296439771516752L;
    private int result = 0;
    private final int Full_Mask = 3;
    private final HashMap<String, Integer> paramsStatusMap = new HashMap<String, Integer>();

    public ContactList allContactList;

    //已选中的联系人ids
    public String[] selectedContactIds;

    public HashSet<ContactBean> mSelectContacts;

    /**
     * Registers the bits before writing, so the default type "0" that follows sets bit 1 straight
     * away.
     */
    public void setDefaults() {
        this.initParamStatus();

        this.update(null, BASEINFO_TYPE_KEY, "0");
    }

    private void initParamStatus() {
        paramsStatusMap.put(BASEINFO_TYPE_KEY, 1);
        paramsStatusMap.put(BASEINFO_DATE_KEY, 2);
    }

    /**
     * Empties paramsStatusMap and the value map but leaves result as it was. Later updates still
     * store values, yet they change no bits until setDefaults runs again.
     */
    public void clearStatus() {
        super.clearState(paramsStatusMap);
    }

    /**
     * The value is written twice: super stores it as given, then update overwrites it. A null
     * therefore ends up in the map as "".
     */
    @Override
    public void setValue(String key, String value) {
        super.setValue(key, value);
        this.update(null, key, value);
    }

    @Override
    public void update(Object sender, Object key, Object value) {
    	String newVal = "";
    	if(value instanceof String) {
    		newVal = (String) value;
    	}
    	result = putAndUpdateMask(paramsStatusMap, (String) key, newVal, result);
    }

    public HashMap<String, String> toMap() {
        return keyValueMap;
    }
}

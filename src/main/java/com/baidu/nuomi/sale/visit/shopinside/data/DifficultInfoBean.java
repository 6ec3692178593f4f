/*
 * Holds the difficulty description, the conditions and the help flag, and copies them into the
 * key-value map when toMap is called.
 */
package com.baidu.nuomi.sale.visit.shopinside.data;

import java.util.HashMap;

public class DifficultInfoBean extends KeyValueBean {

    public String description;
    public String conditions;
    public int needHelp = -1;

    @Override
    public void update(Object sender, Object key, Object value) {
    }

    public HashMap<String, String> toMap() {
        setValue("conditions", conditions);
        // The description goes out under the key summary. needHelp is sent as "-1" until it is
        // set.
        setValue("summary", description);
        setValue("needHelp", String.valueOf(needHelp));
        return keyValueMap;
    }

}

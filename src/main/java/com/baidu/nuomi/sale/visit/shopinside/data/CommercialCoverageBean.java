/*
 * Holds the commercial product coverage answers in public fields and copies them into the
 * key-value map only when toMap is called.
 */
package com.baidu.nuomi.sale.visit.shopinside.data;

import java.util.HashMap;

public class CommercialCoverageBean extends KeyValueBean {

    public static final String KEY_DISCOUNTRATE_DEFAULT = "0";
    public static final String KEY_SELECT_POSITION_1 = "1";
    public static final String KEY_SELECT_POSITION_2 = "2";
    public static final String KEY_SELECT_POSITION_3 = "3";
    public static int COMMERCIAL_PRODUCT_ALREADY_NEGOTIATION = 0;
    public static int COMMERCIAL_PRODUCT_NO_NEGOTIATION = 1;

    public String discountRate = "0";
    public String prepaidCard;
    public String payToshop;
    public int onCommercialProduct = -1;
    public int selectedPos = -1;

    /**
     * Observer notifications are ignored, so this bean changes only through its public fields.
     */
    @Override
    public void update(Object sender, Object key, Object value) {

    }

    /**
     * Writes four fields under fixed keys and returns the bean's own map instance. An unchanged
     * onCommercialProduct goes out as "-1", and unset strings go out as null.
     */
    public HashMap<String, String> toMap() {
        setValue("prepaidCard", prepaidCard);
        setValue("payToshop", payToshop);
        setValue("discountRate", discountRate);
        setValue("onCommercialProduct", String.valueOf(onCommercialProduct));
        return keyValueMap;
    }

}

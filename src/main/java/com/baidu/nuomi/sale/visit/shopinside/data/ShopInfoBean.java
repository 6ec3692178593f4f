/*
 * Holds the merchant info section of a visit. Observer updates under verifiable or material_list
 * keep the object itself in a field. For a verifiable, the params it builds for five keys are also
 * copied into the key-value map. Any other key is stored in the map as a string, with non-String
 * values stored as "". toMap hands out only that map, so the material list and catalog are not
 * part of it.
 */
package com.baidu.nuomi.sale.visit.shopinside.data;

import com.baidu.nuomi.sale.common.Verifiable;
import com.baidu.nuomi.sale.visit.ChooseMaterialFragment;
import com.baidu.nuomi.sale.visit.MerchantInfoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopInfoBean extends KeyValueBean {

    private static final long serialVersionUID = 4564884632537441383L;
    private static final String BASEINFO_KEY = "baseinfo";
    private static final String DEMANDS_KEY = "demands";
    private static final String PROMOTIONS_KEY = "promotions";
    private static final String OTHER_KEY = "other";
    private static final String VERIFYBY_KEY = "verifyby";

    public static final String VERIFIABLE_KEY = "verifiable";
    public static final String MATERIAL_LIST_KEY = "material_list";
    public static final String MATERIAL_KEY = "material";

    private int result = 0;
    /**
     * No code here adds entries to this map, so the masking helpers track no key for this bean.
     */
    private final HashMap<String, Integer> paramsStatusMap = new HashMap<String, Integer>();

    private List<ChooseMaterialFragment.MaterialItem> materialList;

    private int catalog;


    public void setMaterialList(List<ChooseMaterialFragment.MaterialItem> list) {
        this.materialList = list;
    }

    public List<ChooseMaterialFragment.MaterialItem> getMaterialList() {
        return this.materialList;
    }

    public int getCatalog() {
        return catalog;
    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    private MerchantInfoFragment.MerchantInfoBean verifiable;

    /**
     * buildParams is called once per key. Each entry under baseinfo, demands, promotions, other
     * and verifyby goes through update, so a non-String entry is stored as "".
     */
    public void setVerifiable(MerchantInfoFragment.MerchantInfoBean verifiable) {
        this.verifiable = verifiable;

        update(null, BASEINFO_KEY, verifiable.buildParams().get(BASEINFO_KEY));
        update(null, DEMANDS_KEY, verifiable.buildParams().get(DEMANDS_KEY));
        update(null, PROMOTIONS_KEY, verifiable.buildParams().get(PROMOTIONS_KEY));
        update(null, OTHER_KEY, verifiable.buildParams().get(OTHER_KEY));
        update(null, VERIFYBY_KEY, verifiable.buildParams().get(VERIFYBY_KEY));
    }

    public Verifiable getVerifiable() {
        return verifiable;
    }

    /**
     * The verifiable object is not kept in keyValueMap. Reading or writing it by key throws
     * IllegalAccessError, so callers use getVerifiable and setVerifiable.
     */
    @Override
    public String getValue(String key) {
        if (VERIFIABLE_KEY.equals(key))
            throw new IllegalAccessError("please use getVerifiable()");
        return super.getValue(key);
    }

    @Override
    public void setValue(String key, String value) {
        if (VERIFIABLE_KEY.equals(key))
            throw new IllegalAccessError(
                    "please use setVerifiable(Verifiable verifiable)");
        super.setValue(key, value);
    }

    /**
     * Always true; no field is checked.
     */
    public boolean isValid() {
        return true;
    }

    public HashMap<String, String> toMap() {
        return keyValueMap;
    }

    /**
     * Empties the value map and the status map. verifiable, materialList and catalog keep their
     * values.
     */
    public void clearStatus() {
        super.clearState(paramsStatusMap);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void update(Object sender, Object key, Object value) {
        // A verifiable value that is not a Verifiable, or a material list that is not an
        // ArrayList, is dropped with no change.
        if (VERIFIABLE_KEY.equals(key)) {
            if (value instanceof Verifiable) {
                setVerifiable((MerchantInfoFragment.MerchantInfoBean) value);
            }
            return;
        } else if (MATERIAL_LIST_KEY.equals(key)) {
            if (value instanceof ArrayList<?>) {
                setMaterialList((List<ChooseMaterialFragment.MaterialItem>) value);
            }
            return;
        }
        // Writes through putAndUpdateMask rather than the overridden setValue.
        String newVal = "";
    	if(value instanceof String) {
    		newVal = (String) value;
    	}
    	putAndUpdateMask(paramsStatusMap, (String) key, newVal, result);
    }

}

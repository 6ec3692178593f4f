/*
 * Captures the List of FirmMaintainBase type for Gson when parsing material records, and holds the
 * owning fragment.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.parttime.model.FirmMaintainBase;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MaterialRecordsListTypeToken extends TypeToken<List<FirmMaintainBase>> {
    final MyMaterialRecordsFragment fragment;

    MaterialRecordsListTypeToken(MyMaterialRecordsFragment fragment) {
        this.fragment = fragment;
    }
}

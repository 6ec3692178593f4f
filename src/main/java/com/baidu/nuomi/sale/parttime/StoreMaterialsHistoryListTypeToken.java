/*
 * Captures the List of MaintainRecord type for Gson when parsing the maintenance history, and
 * holds the owning fragment.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.parttime.model.MaintainRecord;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class StoreMaterialsHistoryListTypeToken extends TypeToken<List<MaintainRecord>> {
    final StoreMaterialsHistoryFragment fragment;

    StoreMaterialsHistoryListTypeToken(StoreMaterialsHistoryFragment fragment) {
        this.fragment = fragment;
    }
}

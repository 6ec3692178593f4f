/*
 * Subclassing TypeToken keeps List<GroupPerf> as a runtime generic type, so Gson can deserialize a
 * JSON array into group-performance items.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.performance.model.GroupPerf;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GroupPerfItemListType extends TypeToken<List<GroupPerf>> {

    final GroupPerfFragment fragment;

    GroupPerfItemListType(final GroupPerfFragment fragment) {
        this.fragment = fragment;
    }
}

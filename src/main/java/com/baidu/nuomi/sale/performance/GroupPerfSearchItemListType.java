/*
 * Subclassing TypeToken keeps List<GroupPerf> as a runtime generic type, so Gson can deserialize
 * group search results into a list.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.performance.model.GroupPerf;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GroupPerfSearchItemListType extends TypeToken<List<GroupPerf>> {

    final GroupPerfSearchFragment fragment;

    GroupPerfSearchItemListType(final GroupPerfSearchFragment fragment) {
        this.fragment = fragment;
    }
}

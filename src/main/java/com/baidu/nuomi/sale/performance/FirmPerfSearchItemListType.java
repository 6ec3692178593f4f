/*
 * Subclassing TypeToken keeps List<FirmPerf> as a runtime generic type, so Gson can deserialize
 * firm search results into a list.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.performance.model.FirmPerf;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FirmPerfSearchItemListType extends TypeToken<List<FirmPerf>> {

    final FirmPerfSearchFragment fragment;

    FirmPerfSearchItemListType(final FirmPerfSearchFragment fragment) {
        this.fragment = fragment;
    }
}

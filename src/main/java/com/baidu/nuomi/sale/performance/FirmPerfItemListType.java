/*
 * Subclassing TypeToken keeps List<FirmPerf> as a runtime generic type, so Gson can deserialize a
 * JSON array into firm-performance items.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.performance.model.FirmPerf;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FirmPerfItemListType extends TypeToken<List<FirmPerf>> {

    final FirmPerfFragment fragment;

    FirmPerfItemListType(final FirmPerfFragment fragment) {
        this.fragment = fragment;
    }
}

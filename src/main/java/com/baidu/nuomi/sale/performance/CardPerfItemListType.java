/*
 * Subclassing TypeToken keeps List<CardPerf> as a runtime generic type, so Gson can deserialize a
 * JSON array into card-performance items.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.performance.model.CardPerf;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CardPerfItemListType extends TypeToken<List<CardPerf>> {

    final CardPerfSearchFragment fragment;

    CardPerfItemListType(final CardPerfSearchFragment fragment) {
        this.fragment = fragment;
    }
}

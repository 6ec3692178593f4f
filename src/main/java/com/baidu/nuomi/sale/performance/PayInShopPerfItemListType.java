/*
 * Subclassing TypeToken keeps List<PayInShopPerf> as a runtime generic type, so Gson can
 * deserialize a JSON array into pay-in-shop performance items.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.performance.model.PayInShopPerf;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PayInShopPerfItemListType extends TypeToken<List<PayInShopPerf>> {

    final PayInShopPerfFragment fragment;

    PayInShopPerfItemListType(final PayInShopPerfFragment fragment) {
        this.fragment = fragment;
    }
}

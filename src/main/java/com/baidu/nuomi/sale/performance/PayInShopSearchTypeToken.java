/*
 * Subclasses Gson's TypeToken so the generic type List<PayInShopPerf> survives erasure and the
 * search results parse into typed objects.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.performance.model.PayInShopPerf;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PayInShopSearchTypeToken extends TypeToken<List<PayInShopPerf>> {

    final PayInShopPerfSearchFragment fragment;

    PayInShopSearchTypeToken(PayInShopPerfSearchFragment fragment) {
        this.fragment = fragment;
    }
}

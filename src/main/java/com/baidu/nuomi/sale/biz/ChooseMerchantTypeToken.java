/*
 * Subclassing TypeToken records List<MerchantInfo> as a generic type that Gson can read at
 * runtime; the fragment reference is only stored.
 */
package com.baidu.nuomi.sale.biz;

import com.baidu.nuomi.sale.search.MerchantInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ChooseMerchantTypeToken extends TypeToken<List<MerchantInfo>> {
    final ChooseMerchantListFragment fragment;

    ChooseMerchantTypeToken(ChooseMerchantListFragment fragment) {
        this.fragment = fragment;
    }
}

package com.baidu.nuomi.sale.search;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 附近门店列表数据转化的token
 */
class SearchStoreListToken extends TypeToken<List<MerchantInfo>> {
    /**
     * Subclassing TypeToken keeps the generic List<MerchantInfo> type available to Gson at
     * runtime.
     */
    final NearStoreFragment fragment;

    SearchStoreListToken(NearStoreFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Subclassing TypeToken keeps the List<MerchantInfo> type argument at runtime so Gson can build
 * typed merchant objects.
 */
package com.baidu.nuomi.sale.search.map;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MerchantListTypeToken extends TypeToken<List<MerchantInfo>> {
    final MerchantDataCallback callback;

    MerchantListTypeToken(MerchantDataCallback callback)
    {
        this.callback = callback;
    }
}

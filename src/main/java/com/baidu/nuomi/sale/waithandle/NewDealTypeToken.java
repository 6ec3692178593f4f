/*
 * Gson type token for a list of MerchantInfo, holding the new-deal fragment passed to it.
 */
package com.baidu.nuomi.sale.waithandle;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.baidu.nuomi.sale.search.MerchantInfo;

class NewDealTypeToken extends TypeToken<List<MerchantInfo>> {
    NewDealTypeToken(NewDealFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final NewDealFragment fragment;
}

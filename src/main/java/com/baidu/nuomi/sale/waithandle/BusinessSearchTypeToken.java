/*
 * Gson type token describing a list of MerchantInfo for search results, also keeping the search
 * fragment passed to it.
 */
package com.baidu.nuomi.sale.waithandle;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.baidu.nuomi.sale.search.MerchantInfo;

class BusinessSearchTypeToken extends TypeToken<List<MerchantInfo>> {
    BusinessSearchTypeToken(BusinessOpportunitiesSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final BusinessOpportunitiesSearchFragment fragment;
}

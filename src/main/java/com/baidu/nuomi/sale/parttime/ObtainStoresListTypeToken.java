/*
 * Captures the List of MaintainShop type for Gson when parsing nearby stores, and holds the owning
 * fragment.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.parttime.model.MaintainShop;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ObtainStoresListTypeToken extends TypeToken<List<MaintainShop>> {
    final ObtainRelatedStoresFragment fragment;

    ObtainStoresListTypeToken(ObtainRelatedStoresFragment fragment) {
        this.fragment = fragment;
    }
}

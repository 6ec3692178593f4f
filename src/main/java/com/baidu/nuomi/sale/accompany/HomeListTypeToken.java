/*
 * Captures the generic type List<RecordItem> at runtime so that Gson can deserialize a JSON array
 * of home records into a typed list.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.accompany.model.RecordItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HomeListTypeToken extends TypeToken<List<RecordItem>> {

    final AccompanyHomeFragment fragment;

    HomeListTypeToken(AccompanyHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

}

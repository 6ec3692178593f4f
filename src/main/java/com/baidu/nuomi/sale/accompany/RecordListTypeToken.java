/*
 * A concrete TypeToken subclass that records List<AccomFirm> in its superclass signature. Gson
 * needs this to parse the firm list, because the generic type is otherwise erased at runtime.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.accompany.model.AccomFirm;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class RecordListTypeToken extends TypeToken<List<AccomFirm>> {
    final AccompanyCreateFragment fragment;

    RecordListTypeToken(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Captures List<CardPerf> as a Gson TypeToken subclass, since Gson reads the generic type from the
 * subclass's superclass declaration.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.performance.model.CardPerf;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CardPerfTypeToken extends TypeToken<List<CardPerf>> {

    final CardPerfFragment fragment;

    CardPerfTypeToken(CardPerfFragment fragment) {
        this.fragment = fragment;
    }
}

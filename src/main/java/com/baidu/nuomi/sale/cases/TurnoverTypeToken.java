/*
 * Gson type token for a list of TurnoverYear, keeping the element type at runtime; it also holds
 * the fragment that created it.
 */
package com.baidu.nuomi.sale.cases;

import com.baidu.nuomi.sale.cases.model.TurnoverYear;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TurnoverTypeToken extends TypeToken<List<TurnoverYear>> {
    final SuccessCaseTurnoverFragment fragment;

    TurnoverTypeToken(SuccessCaseTurnoverFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Gson type token for a list of SuccessCase, keeping the element type at runtime; it also holds
 * the fragment that created it.
 */
package com.baidu.nuomi.sale.cases;

import com.baidu.nuomi.sale.cases.model.SuccessCase;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SuccessCaseTypeToken extends TypeToken<List<SuccessCase>> {
    final SuccessCaseListFragment fragment;

    SuccessCaseTypeToken(SuccessCaseListFragment fragment) {
        this.fragment = fragment;
    }
}

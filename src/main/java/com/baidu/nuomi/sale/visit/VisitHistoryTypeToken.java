/*
 * Gson type token capturing List<VisitRecord> in a subclass, so parsed JSON keeps its element
 * type.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.visit.model.VisitRecord;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class VisitHistoryTypeToken extends TypeToken<List<VisitRecord>> {
    VisitHistoryFragment fragment;

    VisitHistoryTypeToken(VisitHistoryFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Gson type token capturing List<VisitRecordDay> in a subclass, so parsed JSON keeps its element
 * type.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.visit.model.VisitRecordDay;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class VisitRecordTypeToken extends TypeToken<List<VisitRecordDay>> {
    VisitRecordFragment fragment;
    
    VisitRecordTypeToken(VisitRecordFragment fragment) {
        this.fragment = fragment;
    }
}

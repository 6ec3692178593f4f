/*
 * Gson type token that keeps the generic type List<VisitPlan> at runtime, so a JSON array can be
 * parsed into plans.
 */
package com.baidu.nuomi.sale.visit;

import com.google.gson.reflect.TypeToken;

import com.baidu.nuomi.sale.visit.model.VisitPlan;

import java.util.List;

class VisitScheduleListTypeToken extends TypeToken<List<VisitPlan>> {

    final VisitScheduleFragment fragment;

    VisitScheduleListTypeToken(VisitScheduleFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Concrete TypeToken subclass, so the HomeStats type argument is kept at runtime for JSON parsing.
 */
package com.baidu.nuomi.sale.home;

import com.baidu.nuomi.sale.home.stats.HomeStats;
import com.google.gson.reflect.TypeToken;

class PerformanceTypeToken extends TypeToken<HomeStats> {
    final PerformanceCallback callback;
    PerformanceTypeToken(PerformanceCallback callback) {
        this.callback = callback;
    }
}

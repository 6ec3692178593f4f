/*
 * Receives the city code resolved from the stored cached code during a refresh, saves it as the
 * selected city, and takes the city step's count on that refresh's latch.
 */
package com.baidu.bainuo.component.config;

import android.text.TextUtils;

import com.baidu.bainuo.component.utils.LocationResolver;

import java.util.concurrent.CountDownLatch;

final class CachedCityCallback implements LocationResolver.CityCodeCallback {
    final CompConfigService service;
    final CountDownLatch latch;
    final boolean force;

    CachedCityCallback(CompConfigService myself, CountDownLatch latch, boolean force) {
        this.service = myself;
        this.latch = latch;
        this.force = force;
    }

    @Override
    public final void onCityCode(String cityCode) {
        if (!TextUtils.isEmpty(cityCode)) {
            service.setValue("selectedCityCode", (Object)cityCode);
        }
        // The cached code is emptied even when resolution gave nothing, so later refreshes skip
        // resolving it.
        service.setValue("selectedCityCodeCached", (Object)"");
        service.countDownAndFinish(this.latch, this.force);
    }
}

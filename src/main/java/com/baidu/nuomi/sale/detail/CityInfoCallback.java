/*
 * Handles the user-city lookup. It stores the returned cityId, shows the city name after a 500 ms
 * delay, and then requests the district and shopping-mall lists for that city.
 */
package com.baidu.nuomi.sale.detail;

import android.text.TextUtils;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class CityInfoCallback extends ApiRequest.SimpleResultCallback<CityResponse> {

    final CreateOrEditFragment fragment;

    CityInfoCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CityResponse response) {
        if (response != null && response.data != null) {
            String cityName = response.data.cityName;
            fragment.cityId = response.data.cityId;
            // paramCityId changes only when the name is non-empty and the id is non-zero. The two
            // list fetches below still run with whatever cityId came back, including 0.
            if (!TextUtils.isEmpty(cityName) && fragment.cityId != 0) {
                if (fragment.cityNameTV != null) {
                    // The name is set later by a Runnable posted to the view itself.
                    fragment.cityNameTV.postDelayed(new CityNameUpdater(this, cityName), 500);
                }
                fragment.paramCityId = fragment.cityId;
            }
            fragment.fetchDistrictList(fragment.cityId);
            //获取商场信息
            fragment.fetchShoppingMallList(fragment.cityId);
        }
    }
}

/*
 * On success, enables the district spinner and passes the response to the fragment, but only while
 * the fragment is attached and the spinner exists. On error, after the default handling, it
 * disables the spinner so no district can be chosen.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class DistrictListCallback extends ApiRequest.SimpleResultCallback<DistrictListResponse> {

    final CreateOrEditFragment fragment;

    DistrictListCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DistrictListResponse response) {

        if (fragment.isAdded() && fragment.districtSpinner != null) {
            fragment.districtSpinner.setEnabled(true);
            // The response is passed on without a null check.
            fragment.onFetchDistrictListSuccess(response);
        }
    }

    @Override
    public void onError(MApiRequest dnsRequest, MApiResponse dnsResponse) {
        super.onError(dnsRequest, dnsResponse);

        if (fragment.districtSpinner != null) {
            //让大行政区和分城区的选择不可用
            fragment.districtSpinner.setEnabled(false);
        }
    }
}

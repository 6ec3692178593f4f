/*
 * On success, enables the mall spinner and passes a non-null response to the fragment. On error,
 * it still enables the spinner and passes null, so the fragment builds its mall list without
 * server data. Both paths need the spinner to exist, and success also needs the fragment to be
 * attached.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class ShoppingMallCallback extends ApiRequest.SimpleResultCallback<MallListResponse> {

    final CreateOrEditFragment fragment;

    ShoppingMallCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MallListResponse response) {
        if (fragment.isAdded() && fragment.smSpinner != null) {
            if (response != null) {
                //让商场的选择可用
                fragment.smSpinner.setEnabled(true);
                fragment.onFetchShoppingMallListSuccess(response);
            }
        }
    }

    @Override
    public void onError(MApiRequest dnsRequest, MApiResponse dnsResponse) {
        super.onError(dnsRequest, dnsResponse);

        if (fragment.smSpinner != null) {
            //让商场的选择可用
            fragment.smSpinner.setEnabled(true);
            fragment.onFetchShoppingMallListSuccess(null);
        }
    }
}

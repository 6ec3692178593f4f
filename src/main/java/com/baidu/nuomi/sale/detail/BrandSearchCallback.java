/*
 * Applies a brand search result. Only the first brand in the response is used: it is stored as
 * brandSearchBean, its name and belonging are shown in whichever views exist, and its id is copied
 * into brandId. On error, the default handling runs and the search keywords are cleared.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class BrandSearchCallback extends ApiRequest.SimpleResultCallback<DetailResponse> {

    final CreateOrEditFragment fragment;

    BrandSearchCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DetailResponse response) {
        // A null or empty brand array, or a null first entry, leaves every fragment field
        // unchanged.
        if (response != null && response.data != null && response.data.brands != null && response.data.brands.length > 0) {
            CategoryInfo categoryInfo = response.data.brands[0];
            if (categoryInfo != null) {
                fragment.brandSearchBean = categoryInfo;
                if (fragment.brandNameTV != null) {
                    fragment.brandNameTV.setText(categoryInfo.name);
                }
                if (fragment.brandBelongTV != null) {
                    fragment.brandBelongTV.setText(categoryInfo.belonging);
                }
                fragment.brandId = categoryInfo.id;
            }
        }
    }


    @Override
    public void onError(MApiRequest dnsRequest, MApiResponse dnsResponse) {
        super.onError(dnsRequest, dnsResponse);
        // Cleared after the default error handling has run.
        fragment.brandSearchKeywords = null;
    }
}

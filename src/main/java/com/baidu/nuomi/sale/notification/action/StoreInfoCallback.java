/*
 * Receives the result of the store query that StoreActionHandler.queryStore starts and passes the
 * returned FirmInfo to handleReviewing, together with the id it was built with.
 */
package com.baidu.nuomi.sale.notification.action;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.DealDetailResponse;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class StoreInfoCallback extends ApiRequest.SimpleResultCallback<DealDetailResponse> {

    final ActionHandlers.StoreActionHandler storeHandler;
    /**
     * Holds the poiFirmId that queryStore passes in.
     */
    final long firmId;

    StoreInfoCallback(ActionHandlers.StoreActionHandler storeHandler, long firmId) {
        this.storeHandler = storeHandler;
        this.firmId = firmId;
    }

    @Override
    public void onSuccess(DealDetailResponse result) {
        // A null response or null data shows the same toast as a request error, and no editor
        // opens.
        if (result != null && result.data != null) {
            storeHandler.handleReviewing(result.data, firmId);
        } else {
            UiUtils.showToastMessage("\u88ab\u9a73\u56de\u95e8\u5e97\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        UiUtils.showToastMessage("\u88ab\u9a73\u56de\u95e8\u5e97\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
    }
}

/*
 * Records whether registering the push ids with the sale server succeeded; PushHelper.unbindPush
 * reads this flag to decide whether a server unbind request is needed.
 */
package com.baidu.nuomi.pushmessage;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

final class PushEnableCallback implements ApiRequest.ResultCallback<String> {

    @Override
    public void onSuccess(String t) {
        BUApplication.getCommonHelper().setBindToSaleServer(true);
    }

    @Override
    public void onError(MApiRequest request, MApiResponse reponse) {
        BUApplication.getCommonHelper().setBindToSaleServer(false);
    }
    
}

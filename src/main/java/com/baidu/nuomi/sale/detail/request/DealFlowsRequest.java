/*
 * Fetches transaction flows and hands a parsed TurnoverHistoryResponse to the callback. Unlike the
 * JSON-object requests, it parses the raw response bytes itself through CommonUtils.fromJson.
 */
package com.baidu.nuomi.sale.detail.request;

import android.content.Context;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.detail.TurnoverHistoryResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * 交易流水
 */
public class DealFlowsRequest extends ApiRequest<TurnoverHistoryResponse> {

    public DealFlowsRequest(Context context) {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/deal/flows");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ApiRequest.ResultCallback<TurnoverHistoryResponse> callback) {
        // A null response, null raw bytes or a null result all go to onError before any parsing.
        if (response == null || response.rawData() == null || response.result() == null) {
            callback.onError(request, response);
            return;
        }

        // The bytes are decoded with the platform default charset. A null result from fromJson or
        // a nonzero code also ends in onError.
        TurnoverHistoryResponse turnoverResult = CommonUtils.fromJson(TurnoverHistoryResponse.class, new String(response.rawData()));

        if (turnoverResult != null && turnoverResult.code == 0) {
            callback.onSuccess(turnoverResult);
        } else {
            callback.onError(request, response);
        }

    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ApiRequest.ResultCallback<TurnoverHistoryResponse> callback) {
        callback.onError(request, response);
    }
}

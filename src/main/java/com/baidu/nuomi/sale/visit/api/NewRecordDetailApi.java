/*
 * Fetches the details of a given plan and delivers the record field of the reply's data object as
 * a string. AppUtils.handleErrorCode gets the first look at code and msg, and only replies it does
 * not handle go on to the success or error path.
 */
package com.baidu.nuomi.sale.visit.api;

import android.content.Context;

import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：获取指定计划相关信息
 **/
public class NewRecordDetailApi extends ApiRequest<String> {

    /**
     * Held weakly so a pending request does not keep the context alive; get() may return null once
     * the context is collected.
     */
    private WeakReference<Context> contextRef;

    public NewRecordDetailApi(Context context) {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/visit/newRecordDetail");
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected void onRequestSuccess(MApiRequest dnsRequest, MApiResponse response, ResultCallback<String> callback) {
        Object data = response.result();
        if (data != null && data instanceof String) {
            String responseString = (String) data;
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // The default of -1 makes a reply without code a failure, unlike the other
                // requests here, where optInt falls back to 0.
                int code = jsonObject.optInt("code", -1);
                String msg = jsonObject.optString("msg", null);
                // When handleErrorCode returns true, the callback receives neither onSuccess nor
                // onError.
                if (!AppUtils.handleErrorCode(contextRef.get(), code, msg)) {
                    if (code == 0) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        // Missing data gives onSuccess(null). Data without a record field makes
                        // getString throw JSONException, which goes to onRequestError.
                        callback.onSuccess(dataJson == null ? null : dataJson.getString("record"));
                    } else {
                        onRequestError(dnsRequest, response, callback);
                    }
                }
            } catch (JSONException jsonEx) {
                onRequestError(dnsRequest, response, callback);
            } catch (Exception ex) {
                onRequestError(dnsRequest, response, callback);
            }
        }
    }

    @Override
    protected void onRequestError(MApiRequest dnsRequest, MApiResponse response, ResultCallback<String> callback) {
        callback.onError(dnsRequest, response);
    }
}

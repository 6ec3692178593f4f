/*
 * Handles the sidList response during a refresh: it stores the sidList from the JSON reply in the
 * comps preferences, where buildConfigRequest reads it, and then signals the refresh callback. The
 * callback fires whether the request fails or succeeds, and also when parsing fails, so the
 * refresh latch still counts down.
 */
package com.baidu.bainuo.component.config;

import android.content.Context;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import com.google.gson.JsonParser;

final class SidListResponseHandler implements RequestHandler {
    final CompConfigService service;
    final CompConfigService.RefreshCallback callback;

    SidListResponseHandler(CompConfigService myself, CompConfigService.RefreshCallback callback) {
        this.service = myself;
        this.callback = callback;
    }

    @Override
    public final void onRequestFailed(Request req, Response res) {
        this.callback.onDone();
    }

    @Override
    public final void onRequestFinish(Request req, Response res) {
        MApiResponse response = (MApiResponse) res;
        try {
            if (response.result() instanceof String) {
                String responseStr = (String) response.result();
                // Expects data.sidList as a string; a missing field or another shape throws and is
                // caught, leaving the stored value untouched.
                String sidList = (new JsonParser()).parse(responseStr).getAsJsonObject().getAsJsonObject("data").get("sidList").getAsString();

                // commit writes synchronously, so the value is saved before onDone lets the
                // refresh finish.
                EnvManager.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE).edit()
                        .putString("sidList", sidList).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.callback.onDone();
    }

    @Override
    public final void onRequestProgress(Request res, int sentBytes, int totalBytes) {
    }

    @Override
    public final void onRequestStart(Request res) {
    }
}

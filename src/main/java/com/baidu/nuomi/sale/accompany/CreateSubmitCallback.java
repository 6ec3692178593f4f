/*
 * Handles a successful submit of a new accompanied visit. It broadcasts a local refresh action,
 * shows a success toast and closes the hosting activity; errors are left to the base callback.
 */
package com.baidu.nuomi.sale.accompany;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class CreateSubmitCallback extends ApiRequest.SimpleResultCallback<String> {
    final AccompanyCreateFragment fragment;

    CreateSubmitCallback(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // A response that arrives after the fragment has left its activity is dropped, with no
        // broadcast and no toast.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        // Sent before the activity finishes, so receivers registered for this action can reload
        // their data.
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(
                new Intent("com.baidu.nuomi.sale.intent.action.REFRESH_ACCOM_HOME"));

        UiUtils.showToast((CharSequence) "提交成功");
        fragment.finishAttachedActivity();
    }

    @Override
    public void onError(MApiRequest request, MApiResponse error) {
        super.onError(request, error);
    }
}

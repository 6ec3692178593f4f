/*
 * Handles the result of the contact add request for ContactOperationFragment. On a non-null
 * success it shows a toast, broadcasts a contact-list refresh locally and closes the host
 * activity. On error it only shows a toast.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class ContactAddCallback extends ApiRequest.SimpleResultCallback<ApiResponse> {

    final ContactOperationFragment fragment;

    ContactAddCallback(final ContactOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Both callbacks first check that the fragment is still added and has an activity, since
        // the reply can arrive after the screen has gone.
        if(fragment.isAdded() && fragment.getActivity() != null && response !=null){
            UiUtils.showToast("提交成功");
            final Intent intent = new Intent("com.baidu.nuomi.sale.intent.action.REFRESH_CONTACT_LIST");
            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
            fragment.finishAttachedActivity();
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        if(fragment.isAdded() && fragment.getActivity() != null){
            UiUtils.showToast("提交失败");
        }
    }

}

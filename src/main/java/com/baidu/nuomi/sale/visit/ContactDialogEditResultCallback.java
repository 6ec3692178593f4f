/*
 * Handles the edit-contact result. On a non-null success while the fragment is attached, it shows
 * a toast, broadcasts a local refresh of the contact list, and finishes the host activity.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class ContactDialogEditResultCallback extends ApiRequest.SimpleResultCallback<ApiResponse> {

    final ContactOperationDialogFragment fragment;
    
    ContactDialogEditResultCallback(ContactOperationDialogFragment f) {
        this.fragment = f;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Results that arrive after the fragment has been detached are dropped, since the
        // broadcast needs getActivity() as its context.
        if(fragment.isAdded() && fragment.getActivity() != null) {
            if (response != null) {
                UiUtils.showToast((CharSequence) "编辑成功");
                Intent intent = new Intent("com.baidu.nuomi.sale.intent.action.REFRESH_CONTACT_LIST");
                // Unlike the delete result, this refresh broadcast carries no contact extra.
                LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);

                fragment.finishAttachedActivity();
            }
        }
    }

    @Override
    public void onError(MApiRequest dnsRequest, MApiResponse dnsResponse) {
        if(fragment.isAdded() && fragment.getActivity() == null) {
        }
    }

}

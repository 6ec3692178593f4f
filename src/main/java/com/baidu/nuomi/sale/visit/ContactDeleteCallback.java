/*
 * Handles the contact delete request's result for ContactOperationFragment. When the fragment is
 * still attached and the response is non-null, it shows a toast, broadcasts a contact-list refresh
 * and closes the host activity.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class ContactDeleteCallback extends ApiRequest.SimpleResultCallback<ApiResponse> {

    final ContactOperationFragment fragment;

    ContactDeleteCallback(final ContactOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if(fragment.isAdded() && fragment.getActivity()!=null && response!=null){
            UiUtils.showToast("删除成功");
            Intent deletedIntent = new Intent("com.baidu.nuomi.sale.intent.action.REFRESH_CONTACT_LIST");
            // Unlike the add and edit callbacks, this refresh intent carries the fragment's
            // mContact under the deleted_contact key, so listeners receive the removed contact
            // itself.
            deletedIntent.putExtra("deleted_contact",fragment.mContact);
            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(deletedIntent);
            fragment.finishAttachedActivity();
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        if(fragment.isAdded() && fragment.getActivity() == null){

        }
    }
}

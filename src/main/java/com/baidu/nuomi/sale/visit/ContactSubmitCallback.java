/*
 * Receives the result of a contact submit request. A non-null success shows a toast, sends a local
 * broadcast asking the contact list to refresh and finishes the host activity; errors go to the
 * base handler.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class ContactSubmitCallback extends ApiRequest.SimpleResultCallback<ApiResponse> {

    final ContactOperationDialogFragment fragment;

    ContactSubmitCallback(ContactOperationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Callbacks can arrive after the fragment is detached, and without this guard
        // getActivity() would be null for the broadcast manager below.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            if (response == null) {
                return ;
            }
            UiUtils.showToast("提交成功");
            // A local broadcast stays inside this app's process and reaches only receivers
            // registered for this action string.
            LocalBroadcastManager.getInstance(fragment.getActivity())
                    .sendBroadcast(new Intent("com.baidu.nuomi.sale.intent.action.REFRESH_CONTACT_LIST"));
            fragment.finishAttachedActivity();
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse error) {
        // As in the schedule callbacks, the base error handling runs first.
        super.onError(request, error);
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
    }
}

/*
 * Handles the delete-contact result for the contact operation dialog fragment. On a non-null
 * success while the fragment is still attached, it shows a toast, broadcasts a local refresh of
 * the contact list with the deleted contact attached, and finishes the host activity.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class ContactDialogDeleteResultCallback extends ApiRequest.SimpleResultCallback<ApiResponse> {

    final ContactOperationDialogFragment fragment;

    ContactDialogDeleteResultCallback(ContactOperationDialogFragment f) {
        this.fragment = f;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // A result that arrives after the fragment has been detached is dropped, because the
        // broadcast below needs getActivity() as its context.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            if (response != null) {
                UiUtils.showToast((CharSequence) "删除成功");
                Intent intent = new Intent("com.baidu.nuomi.sale.intent.action.REFRESH_CONTACT_LIST");
                // Puts fragment.mContact under the key deleted_contact. A null response skips the
                // toast, the broadcast and the finish.
                intent.putExtra("deleted_contact", fragment.mContact);
                LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
                fragment.finishAttachedActivity();
            }
        }
    }

    @Override
    public void onError(MApiRequest dnsRequest, MApiResponse dnsResponse) {
        if (fragment.isAdded() && fragment.getActivity() == null) {
            // 没有处理
        }
    }

}

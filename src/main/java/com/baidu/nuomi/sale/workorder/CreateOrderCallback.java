/*
 * Handles the server's reply to the create request sent by CreateWorkOrderFragment.doAddRequest.
 * On success, if the fragment is still attached, it shows a confirmation toast, sends a local
 * broadcast asking for a work order list refresh, closes the screen, and deletes the camera temp
 * files the fragment collected.
 */
package com.baidu.nuomi.sale.workorder;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.action.task.FileDeleteTask;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.workorder.model.WorkOrderModel;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class CreateOrderCallback implements ApiRequest.ResultCallback<WorkOrderModel> {

    final CreateWorkOrderFragment fragment;

    CreateOrderCallback(CreateWorkOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(WorkOrderModel result) {
        // getActivity() is null once the fragment is detached, and both the broadcast and the
        // finish need an activity, so nothing runs in that case.
        if (fragment.getActivity() != null) {
            String message = BUApplication.getInstance().getResources().getString(
                    R.string.create_work_order_success);
            UiUtils.showToast(message);

            Intent intent = new Intent("com.baidu.nuomi.sale.intent.action.REFRESH_WORKORDER_LIST");
            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
            fragment.finishAttachedActivity();
            // tempFiles was filled by doUploadImages before the request started, so it still holds
            // the camera shots to delete here.
            new FileDeleteTask(null).execute(fragment.tempFiles);
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {

    }
}

/*
 * Handles the add-plan submission result. On success, while the fragment has an activity, it
 * records a stat event when disbaleChooseMerchant is set, shows a toast, broadcasts a
 * schedule-list refresh and closes the host activity.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.visit.model.ConflictApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * Implements ResultCallback directly, so both methods are overridden here; failures produce no
 * feedback from this class.
 */
class MerchantAddCallback implements ApiRequest.ResultCallback<ConflictApiResponse> {
    final VisitAddPlanFragment fragment;
    MerchantAddCallback(final VisitAddPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ConflictApiResponse response) {
        // Unlike the contact callbacks, success is not gated on isAdded or on a non-null response,
        // only on the activity being present.
        if(fragment.getActivity() != null){
            if (fragment.disbaleChooseMerchant) {
                StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_wodesihai, R.string.event_id_wodesihai_lable_tianjia_queding_success, 1);
            }
            UiUtils.showToast(BUApplication.getInstance().getResources().getString(R.string.merchant_add_success));
            final Intent intent = new Intent("com.baidu.nuomi.sale.intent.action.REFRESH_SCHEDULE_LIST");
            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
            fragment.finishAttachedActivity();
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {

    }
}

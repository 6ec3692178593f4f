/*
 * Handles the add fragment's submit result. On success it shows a toast, posts a FirmId event,
 * then finishes the hosting activity. On error it runs the base handling, then toasts the server's
 * msg if present or a generic failure text. Both paths do nothing visible once the fragment is
 * detached.
 */
package com.baidu.nuomi.sale.qualification;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.qualification.event.FirmId;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class SubmitResultCallback extends ApiRequest.SimpleResultCallback<ApiResponse> {

    final QualificationAddFragment fragment;

    SubmitResultCallback(QualificationAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResponse result) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            UiUtils.showToast(fragment.getString(R.string.quiali_submit_success_tip));
            // Posted before the activity finishes. A QualificationReviewFragment showing the same
            // firm disables its edit button on receiving it.
            EventBus.getInstance().post(new FirmId(fragment.mFirmId));
            fragment.finishAttachedActivity();
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        // The base handling runs even when the fragment is gone. Only the toast needs an attached
        // fragment.
        super.onError(request, response);
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        // A result that is null or not an ApiResponse fails the instanceof test and falls back to
        // the generic text, as does an empty msg. For example, msg "" shows
        // quiali_submit_fail_tip.
        Object retResp = response.result();
        if (retResp instanceof ApiResponse) {
            ApiResponse bean = (ApiResponse) retResp;
            UiUtils.showToast(TextUtils.isEmpty(bean.msg) ? fragment.getString(R.string.quiali_submit_fail_tip) : bean.msg);
        } else {
            UiUtils.showToast(fragment.getString(R.string.quiali_submit_fail_tip));
        }
    }
}

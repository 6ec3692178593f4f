/*
 * Receives the goal list for the create screen and passes it to fillGoalResultContentView. A null
 * response shows a failure toast, and any exception thrown while filling is logged instead of
 * propagating.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.accompany.model.GoalListResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class GoalListCallback extends ApiRequest.SimpleResultCallback<GoalListResponse> {
    final AccompanyCreateFragment fragment;

    GoalListCallback(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GoalListResponse response) {
        // The base handler runs first, even when the fragment is already detached.
        super.onSuccess(response);

        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        try {
            if (response != null) {
                fragment.fillGoalResultContentView(response);
            } else {
                UiUtils.showToast((CharSequence) "获取陪访详情失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.logger.error("fetch Accom Detail failed.");
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse error) {
        super.onError(request, error);
    }

}

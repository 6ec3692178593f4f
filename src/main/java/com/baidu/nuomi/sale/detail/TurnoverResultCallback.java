/*
 * Turns the turnover history result into UI on the fragment. Both paths first drop the result if
 * the fragment is detached or has no activity. A success with at least one year stores the
 * response on the fragment and calls showTurnoverData. A success with no years, or an error, shows
 * an error tip and a toast, and the error path also clears the adapter.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.view.PageTipViews;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * Objects of this class handle request result from MAPI
 */
class TurnoverResultCallback implements ApiRequest.ResultCallback<TurnoverHistoryResponse> {

    final TurnoverHistoryFragment fragment;

    TurnoverResultCallback(TurnoverHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TurnoverHistoryResponse response) {

        // 检查fragment,getActivity是否为空
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            // Stops the callback before it touches resources or views of a fragment that has gone.
            return;
        }

        // 请求成功
        if (response != null && response.data != null && response.data.turnover != null &&
            response.data.turnover.years != null && response.data.turnover.years.length != 0) {
            // 存放响应Bean
            fragment.mTurnoverHistoryBean = response;

            // 展现营业额数据
            fragment.showTurnoverData();
        } else {
            // A missing level anywhere along response, data, turnover and years, or an empty years
            // array, ends up here as the no-data case, not as an error.
            View errorView = PageTipViews.createErrorTip(fragment.getActivity(), null,
                fragment.getResources().getString(R.string.turnover_history_no_data));
            // The tip and the root view change only when a tip view was created; the toast is
            // shown either way.
            if (errorView != null) {
                fragment.showTipView(errorView);
                fragment.mRootView.setVisibility(View.VISIBLE);
            }
            UiUtils.showToastById(R.string.turnover_history_no_data);
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {

        // 检查fragment,getActivity是否为空
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }

        if (fragment.mTurnoverHistoryExpannableAdapter != null) {
            // Clears rows from an earlier load so stale turnover data is not left behind the
            // failure tip.
            fragment.mTurnoverHistoryExpannableAdapter.clear();
        }
        UiUtils.showToastById(R.string.turnover_history_fail);
        View errorView = PageTipViews.createErrorTip(fragment.getActivity(), null,
            fragment.getResources().getString(R.string.turnover_history_fail));
        if (errorView != null) {
            fragment.showTipView(errorView);
            fragment.mRootView.setVisibility(View.VISIBLE);
        }
    }

}

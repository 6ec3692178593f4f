/*
 * Confirm button of the claim dialog on FirmDetailFragment. A click logs a stat event chosen by
 * the fragment's from field and dismisses the dialog. It then starts the claim request only when a
 * network is available, and otherwise toasts a network failure.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.CustomDialog;

class FirmDetailTakeOwnConfirmListener implements View.OnClickListener {

    final FirmDetailFragment fragment;
    final CustomDialog.TipDialog dialog;

    FirmDetailTakeOwnConfirmListener(FirmDetailFragment f, CustomDialog.TipDialog d) {
        fragment = f;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        // from selects the stat event for the entry screen. Values other than the three FROM_
        // constants record none.
        switch (fragment.from) {
            case FirmDetailFragment.FROM_DISTRIBUTE_DEAL:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)",
                        "首页-我的待办-商机推荐-门店列表-门店详情-认领按钮", 1);
                break;
            case FirmDetailFragment.FROM_STORE:
                // The store entry passes string resource IDs, whereas the other two cases pass
                // literal event labels.
                StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_mendian_3_1,
                        R.string.event_lable_mendian_liebiao_xiangqing_renlinganniu, 1);
                break;
            case FirmDetailFragment.FROM_NEW_DEAL:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)",
                        "首页-我的待办-竞对新单-门店列表-门店详情-认领按钮", 1);
                break;
            default:
                break;
        }
        // The dialog closes before the network check, so it is gone on both the request and the
        // offline path.
        dialog.dismiss();
        // With no network, requestTakeOwn is not called and only the toast appears.
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.requestTakeOwn();
        } else {
            UiUtils.showToastMessageById(R.string.network_fail);
        }
    }

}

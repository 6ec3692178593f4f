/*
 * Confirm button of the take-own tip dialog: closes the dialog, then sends the take-own request if
 * the network is available, and otherwise shows a network failure toast.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.CustomDialog;

class TakeOwnConfirmListener implements View.OnClickListener{

    final DetailFragment fragment;
    final CustomDialog.TipDialog dialog;

    TakeOwnConfirmListener(DetailFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog closes even when the request is not sent.
        dialog.dismiss();
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.requestTakeOwn();
        } else {
            UiUtils.showToastMessageById(R.string.network_fail);
        }
    }
}

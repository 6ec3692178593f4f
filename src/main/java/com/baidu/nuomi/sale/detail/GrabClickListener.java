/*
 * Confirm button of a grab tip dialog. It dismisses the dialog, then calls requestGrab when a
 * network is available, or toasts the network failure string otherwise.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.CustomDialog;

class GrabClickListener implements View.OnClickListener {

    final FirmDetailFragment fragment;
    final CustomDialog.TipDialog dialog;

    GrabClickListener(FirmDetailFragment f, CustomDialog.TipDialog d) {
        fragment = f;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog closes on both the online and the offline path.
        dialog.dismiss();
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.requestGrab();
        } else {
            UiUtils.showToastMessageById(R.string.network_fail);
        }
    }

}

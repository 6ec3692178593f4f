/*
 * Cancel button handler for the logout tip dialog of MoreFragment2: a click closes the dialog and
 * records one statistics event against the fragment's activity, with nothing else changed.
 */
package com.baidu.nuomi.sale.more;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.view.CustomDialog;

class LogoutCancelClickListener implements View.OnClickListener {
    final MoreFragment2 fragment;
    final CustomDialog.TipDialog dialog;

    LogoutCancelClickListener(MoreFragment2 fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The event ids are the same as in DialogCancelClickListener, so both fragments count into
        // one statistic.
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_shezhi,
                R.string.event_id_shezhi_label_tuichu_quxiao, 1);
    }
}

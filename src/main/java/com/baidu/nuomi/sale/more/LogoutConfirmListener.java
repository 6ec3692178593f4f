/*
 * Handles the OK button of the logout dialog: it closes the dialog, records a statistics event,
 * unbinds push and clears the draft manager. Moving to the login page waits for the unbind result,
 * which arrives through LogoutPushCallback.
 */
package com.baidu.nuomi.sale.more;

import android.view.View;

import com.baidu.nuomi.pushmessage.PushHelper;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.draft.offline.DraftManager;
import com.baidu.nuomi.sale.view.CustomDialog;

class LogoutConfirmListener implements View.OnClickListener {
    final MoreFragment fragment;
    final CustomDialog.TipDialog dialog;

    LogoutConfirmListener(MoreFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_shezhi,
                R.string.event_id_shezhi_label_tuichu_queren, 1);
        // DraftManager is destroyed after this call returns, whatever the unbind result is.
        PushHelper.unbindPush(new LogoutPushCallback(this));
        DraftManager.getInstance().destroy();
    }
}

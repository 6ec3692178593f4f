/*
 * Confirm button of the logout dialog: closes the dialog, records a statistics event, starts push
 * unbinding and destroys the DraftManager singleton. The move to the login page happens later, in
 * LogoutConfirmClickPushCallback.onSuccess.
 */
package com.baidu.nuomi.sale.more;

import android.view.View;

import com.baidu.nuomi.pushmessage.PushHelper;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.draft.offline.DraftManager;
import com.baidu.nuomi.sale.view.CustomDialog;

class LogoutConfirmClickListener implements View.OnClickListener {
    final MoreFragment2 fragment;
    final CustomDialog.TipDialog dialog;

    LogoutConfirmClickListener(MoreFragment2 fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_shezhi,
                R.string.event_id_shezhi_label_tuichu_queren, 1);
        // The callback reaches the fragment through this listener's fragment field; the draft
        // destruction below runs as soon as unbindPush returns, whatever the unbind result.
        PushHelper.unbindPush(new LogoutConfirmClickPushCallback(LogoutConfirmClickListener.this));
        // 退出登录 销毁草稿箱实例
        DraftManager.getInstance().destroy();
    }
}

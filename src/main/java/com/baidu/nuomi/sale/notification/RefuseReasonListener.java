/*
 * Receives the index chosen in the refusal reason dialog and posts it for the clue. Indexes 0 to 3
 * are sent as reasons 1 to 4, so index 2 posts reason 3. Any higher index posts nothing.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.notification.model.FirmClue;
import com.baidu.nuomi.sale.view.CustomDialog;

class RefuseReasonListener implements CustomDialog.SingleChoiceDialog.SingleChoiceListener {
    final FirmClue item;
    final MerchantSeekCooperationFragment fragment;

    RefuseReasonListener(MerchantSeekCooperationFragment fragment, FirmClue item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onItemSelected(int which) {
        if (which < 4) {
            this.fragment.postRefusedCooperateReason(this.item.clueId, which + 1);
        }
    }
}

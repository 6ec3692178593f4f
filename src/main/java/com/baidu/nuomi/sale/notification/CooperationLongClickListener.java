/*
 * Handles a long press on a cooperation list row. It reaches the owning fragment through the
 * adapter's fragment field and asks it to show the cooperation type dialog for that row's clue.
 */
package com.baidu.nuomi.sale.notification;

import android.view.View;

import com.baidu.nuomi.sale.notification.model.FirmClue;

class CooperationLongClickListener implements View.OnLongClickListener {
    final MerchantSeekCooperationFragment.CooperationListAdapter holder;
    final FirmClue item;

    CooperationLongClickListener(MerchantSeekCooperationFragment.CooperationListAdapter holder, FirmClue item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        this.holder.fragment.showCooperationTypeDialog(this.item);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}

/*
 * Routes a tap in one firm clue's list of cooperation choices back to the fragment. The row at
 * position 1 opens the no-tag uncooperation dialog, and every other row starts fetching related
 * firms for that clue.
 */
package com.baidu.nuomi.sale.notification;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.notification.model.FirmClue;

class CooperationItemClickListener implements AdapterView.OnItemClickListener {
    final FirmClue item;
    final MerchantSeekCooperationFragment fragment;

    CooperationItemClickListener(MerchantSeekCooperationFragment fragment, FirmClue item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1) {
            this.fragment.showNoTagUnCooperationTypeDialog(this.item);
        } else {
            this.fragment.fetchRelationFirm(this.item);
        }
    }
}

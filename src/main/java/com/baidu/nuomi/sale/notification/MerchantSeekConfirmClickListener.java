/*
 * Click handler for a dialog's confirm button: it scans the list view's adapter for the first firm
 * whose relation tag is 2, asks the fragment to post a relation between the clue and that firm,
 * then dismisses the dialog.
 */
package com.baidu.nuomi.sale.notification;

import android.view.View;
import android.widget.ListView;

import com.baidu.nuomi.sale.notification.model.FirmClue;
import com.baidu.nuomi.sale.notification.model.FirmInfo;
import com.baidu.nuomi.sale.view.CustomDialog;

import java.util.List;

class MerchantSeekConfirmClickListener implements View.OnClickListener {
    final MerchantSeekCooperationFragment fragment;
    final List items;
    final ListView listView;
    final FirmClue clue;
    final CustomDialog dialog;

    MerchantSeekConfirmClickListener(MerchantSeekCooperationFragment frg, List l, ListView lv, FirmClue c, CustomDialog d) {
        super();
        fragment = frg;
        items = l;
        listView = lv;
        clue = c;
        dialog = d;
    }


    @Override
    public void onClick(View view) {
        long firmId = -1;
        for (int i = 0; i < items.size(); i++) {
            FirmInfo firm = (FirmInfo) listView.getAdapter().getItem(i);
            if (firm.relationTag == 2) {
                firmId = firm.firmId;
                break;
            }
        }

        // -1 means no firm had tag 2, so nothing is posted, but the dialog still closes below.
        if (firmId != -1) {
            fragment.postRelationFirm(clue.clueId, firmId);
        }

        dialog.dismiss();
    }
}

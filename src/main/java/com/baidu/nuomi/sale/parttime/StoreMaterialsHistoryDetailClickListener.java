/*
 * Opens the materials detail page for the history record bound to this listener, going through the
 * adapter's fragment.
 */
package com.baidu.nuomi.sale.parttime;

import android.view.View;

import com.baidu.nuomi.sale.parttime.model.MaintainRecord;

class StoreMaterialsHistoryDetailClickListener implements View.OnClickListener {
    final StoreMaterialsHistoryFragment.MaintenanceHistoryAdapter adapter;
    final MaintainRecord item;

    StoreMaterialsHistoryDetailClickListener(StoreMaterialsHistoryFragment.MaintenanceHistoryAdapter adapter, MaintainRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.doRedirectToMaterialsDetailPage(item);
    }
}

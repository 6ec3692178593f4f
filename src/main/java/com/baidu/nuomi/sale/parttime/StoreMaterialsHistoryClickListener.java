/*
 * Expands or collapses one maintenance record's detail section in the history list. The toggled
 * state is kept on the MaintainRecord, not on the view.
 */
package com.baidu.nuomi.sale.parttime;

import android.view.View;

import com.baidu.nuomi.sale.parttime.model.MaintainRecord;

class StoreMaterialsHistoryClickListener implements View.OnClickListener {
    final StoreMaterialsHistoryFragment.MaintenanceHistoryAdapter adapter;
    final MaintainRecord item;
    final StoreMaterialsHistoryFragment.MaintenanceHistoryAdapter.ViewHolder holder;

    StoreMaterialsHistoryClickListener(StoreMaterialsHistoryFragment.MaintenanceHistoryAdapter adapter, MaintainRecord item, StoreMaterialsHistoryFragment.MaintenanceHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        item.isSectionShown = !item.isSectionShown;
        // The date icon is selected while the section is hidden, the inverse of isSectionShown.
        holder.dateIcon.setSelected(!item.isSectionShown);
        // A hidden section uses GONE, so it takes no space in the row.
        holder.detailLayout.setVisibility(item.isSectionShown ? View.VISIBLE : View.GONE);
    }
}

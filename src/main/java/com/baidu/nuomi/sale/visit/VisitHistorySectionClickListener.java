/*
 * Shows or hides one visit history section's detail block when it is clicked. It flips
 * isSectionShown on the record and applies the new value to the held view holder.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.visit.model.VisitRecord;

class VisitHistorySectionClickListener implements View.OnClickListener {
    VisitHistoryFragment.HistoryAdapter outerListener;
    VisitRecord record;
    VisitHistoryFragment.HistoryAdapter.HistoryViewHolder holder;
    
    VisitHistorySectionClickListener(VisitHistoryFragment.HistoryAdapter outerListener, VisitRecord record,
            VisitHistoryFragment.HistoryAdapter.HistoryViewHolder holder) {
        this.outerListener = outerListener;
        this.record = record;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        record.isSectionShown = !record.isSectionShown;
        // The date header is marked selected while the section is collapsed, which is the inverse
        // of the flag. GONE also frees the detail layout's space.
        holder.dateLayout.setSelected(!record.isSectionShown);
        holder.detailLayout.setVisibility(record.isSectionShown ? View.VISIBLE : View.GONE);
    }
    
}

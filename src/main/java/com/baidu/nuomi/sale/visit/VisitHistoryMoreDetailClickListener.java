/*
 * Expands or collapses the detail text of one visit history row in place. It flips the record's
 * isMoreDetailShown flag, then updates the held view holder's arrow icon and line mode to match,
 * without notifying the adapter.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.visit.model.VisitRecord;

class VisitHistoryMoreDetailClickListener implements View.OnClickListener {
    VisitHistoryFragment.HistoryAdapter outerListener;
    VisitRecord record;
    VisitHistoryFragment.HistoryAdapter.HistoryViewHolder holder;
    
    VisitHistoryMoreDetailClickListener(VisitHistoryFragment.HistoryAdapter outerListener,
            VisitRecord record, VisitHistoryFragment.HistoryAdapter.HistoryViewHolder holder) {
        this.outerListener = outerListener;
        this.record = record;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        record.isMoreDetailShown = !record.isMoreDetailShown;
        if (record.isMoreDetailShown) {
            holder.expandIcon.setImageResource(R.drawable.icon_up_arrow);
        } else {
            holder.expandIcon.setImageResource(R.drawable.icon_down_arrow);
        }
        // Single-line mode is the collapsed state, so it takes the negated flag: when the flag is
        // true, setSingleLine(false) lets the text wrap.
        holder.detailText.setSingleLine(!record.isMoreDetailShown);
    }
    
}

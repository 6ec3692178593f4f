/*
 * Collapses or expands one day's visit list when its header is clicked. It flips the day's
 * isSectionShown, logs a statistics event and shows or removes the held view holder's detail
 * layout to match.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.visit.model.VisitRecordDay;

class VisitRecordSectionClickListener implements View.OnClickListener {
    VisitRecordFragment.RecordAdapter outerListener;
    VisitRecordDay day;
    VisitRecordFragment.RecordAdapter.RecordViewHolder holder;
    
    VisitRecordSectionClickListener(VisitRecordFragment.RecordAdapter outerListener, VisitRecordDay day,
            VisitRecordFragment.RecordAdapter.RecordViewHolder holder) {
        this.outerListener = outerListener;
        this.day = day;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        // The flag is flipped first, so the visibility below uses the new value. True shows the
        // layout; false sets it to GONE.
        day.isSectionShown = !day.isSectionShown;
        StatUtils.onEventSimpleRes(outerListener.fragment.getActivity(),
                R.string.event_id_baifang_3_4,
                R.string.event_lable_baifang_riqi);
        holder.visitDetailLayout.setVisibility(day.isSectionShown ? View.VISIBLE : View.GONE);
    }
    
}

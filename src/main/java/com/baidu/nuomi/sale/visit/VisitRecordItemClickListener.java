/*
 * Opens the detail screen for one visit in a day's record list. The tapped index selects a
 * DayVisitRecord from the day's array, and a null slot is ignored. Otherwise an event is logged
 * and a btm intent carries the record id, a zero firm id and the merchant source.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.view.recycler.OnItemClickListener;
import com.baidu.nuomi.sale.visit.model.DayVisitRecord;
import com.baidu.nuomi.sale.visit.model.VisitRecordDay;

class VisitRecordItemClickListener implements OnItemClickListener {
    VisitRecordFragment.RecordAdapter outerListener;
    VisitRecordDay day;
    
    VisitRecordItemClickListener(VisitRecordFragment.RecordAdapter outerListener, VisitRecordDay day) {
        this.outerListener = outerListener;
        this.day = day;
    }
    
    @Override
    public void onItemClick(View v, int which) {
        // which must lie within visitRecords; an index outside the array throws.
        DayVisitRecord record = day.visitRecords[which];
        if (record != null) {
            StatUtils.onEventSimpleRes(outerListener.fragment.getActivity(),
                    R.string.event_id_baifang_3_4,
                    R.string.event_lable_baifang_baifangxiangqing);
            Intent recordIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("btm://visitrecorddetail"));
            // recordId is unboxed here, so a null recordId throws.
            recordIntent.putExtra("record_id", record.recordId.longValue());
            // The cast makes the extra a long, so the receiver can read it with getLongExtra; an
            // int extra would not be returned by that call.
            recordIntent.putExtra("firm_id", (long) 0);
            recordIntent.putExtra("merchant_source", record.source);
            outerListener.fragment.startActivity(recordIntent);
        }
    }
}

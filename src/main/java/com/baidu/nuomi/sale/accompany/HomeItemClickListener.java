/*
 * Handles a tap on a row of the home history list: it passes the history event ids to tj, then
 * opens the detail screen for the tapped record through an implicit VIEW intent.
 */
package com.baidu.nuomi.sale.accompany;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.accompany.model.RecordItem;

class HomeItemClickListener implements AdapterView.OnItemClickListener {

    final AccompanyHomeFragment fragment;

    HomeItemClickListener(AccompanyHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.fragment.tj(R.string.event_id_accom,
                R.string.event_id_accom_l_history);

        // The adapter must hold RecordItem objects; a null item at the position opens nothing,
        // although the event has already been reported.
        RecordItem item = (RecordItem) parent.getAdapter().getItem(position);
        if (item != null) {
            // accoRecordId must be non-null here, because it is unboxed to a primitive long.
            long accomRecordId = item.accoRecordId;
            // The detail screen receives the record id as a long extra and the visit date as a
            // String extra.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://accompanydetail"));
            intent.putExtra("accom_record_id",
                    accomRecordId);
            intent.putExtra("accom_visit_date", item.visitDate);
            this.fragment.startActivity(intent);
        }
    }

}

/*
 * Logs a stat event through the fragment's tj, then opens the visit history screen with the
 * fragment's firmId.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;

class VisitHistoryClickListener implements View.OnClickListener {

    final DetailFragment fragment;

    VisitHistoryClickListener(DetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.tj(R.string.event_id_mendianxiangqing, R.string.event_id_mendianxiangqing_label_zoufanglishi);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://visithistory"));
        // The key here is firmid, without the underscore that the turnover and feedback listeners
        // use.
        intent.putExtra("firmid", fragment.firmId);
        fragment.startActivity(intent);
    }

}

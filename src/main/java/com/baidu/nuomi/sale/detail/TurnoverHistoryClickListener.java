/*
 * Logs a stat event through the fragment's tj, then opens the turnover history screen with the
 * fragment's firmId under the firm_id extra.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;

class TurnoverHistoryClickListener implements View.OnClickListener {

    final DetailFragment fragment;

    TurnoverHistoryClickListener(DetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // tj runs first, before startActivity.
        fragment.tj(R.string.event_id_mendianxiangqing, R.string.event_id_mendianxiangqing_label_liushuilishi);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://turnoverhistory"));
        intent.putExtra("firm_id", fragment.firmId);
        fragment.startActivity(intent);
    }
    
}

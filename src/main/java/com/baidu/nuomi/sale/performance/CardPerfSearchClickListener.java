/*
 * Handles taps on the card performance search button: it records a statistics event against the
 * host fragment's activity, then opens the search screen through a custom URI.
 */
package com.baidu.nuomi.sale.performance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;

class CardPerfSearchClickListener implements View.OnClickListener {

    final CardPerfFragment fragment;

    CardPerfSearchClickListener(CardPerfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatUtils.onEventSimpleRes(fragment.getActivity(), R.string.event_id_zhuji_3_4, R.string.event_lable_zhuji_chuzhika_sousuo);
        // Android resolves an ACTION_VIEW intent with this custom URI to the activity whose intent
        // filter matches it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://cardperformancesearch"));
        fragment.startActivity(intent);
    }
}

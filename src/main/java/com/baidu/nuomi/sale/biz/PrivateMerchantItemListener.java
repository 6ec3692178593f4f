package com.baidu.nuomi.sale.biz;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.search.MerchantInfo;

class PrivateMerchantItemListener implements AdapterView.OnItemClickListener {
    final PrivateMerchantListFragment fragment;

    PrivateMerchantItemListener(PrivateMerchantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_wodesihai, R.string.event_id_wodesihai_lable_liebiao, 1);
        final MerchantInfo item = (MerchantInfo) parent.getAdapter().getItem(position);
        Intent detailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://merchantdetail"));
        // The detail screen receives the merchant's id, source and saler id as separate extras
        // rather than the whole object.
        detailIntent.putExtra("firm_id", item.firmId);
        detailIntent.putExtra("firm_source", item.source);
        detailIntent.putExtra("firm_saler_id", item.salerId);
        fragment.startActivity(detailIntent);
    }
}

package com.baidu.nuomi.sale.biz;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;

class PrivateMerchantCreateListener implements View.OnClickListener {
    final PrivateMerchantListFragment fragment;

    PrivateMerchantCreateListener(PrivateMerchantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Counted before the network check, so taps made while offline are logged too.
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_gengduo, R.string.event_id_gengduo_label_wodesihai_xinjianmendian, 1);
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://createoredit"));
            intent.putExtra("is_create", true);
            intent.putExtra("op_type", 0);
            fragment.startActivity(intent);
        } else {
            UiUtils.showToastById(R.string.network_fail);
        }
    }
}

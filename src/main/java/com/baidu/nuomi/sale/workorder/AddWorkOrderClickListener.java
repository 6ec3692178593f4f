package com.baidu.nuomi.sale.workorder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;

class AddWorkOrderClickListener implements android.view.View.OnClickListener {
    final WorkOrderListFragment fragment;

    AddWorkOrderClickListener(WorkOrderListFragment workorderlistfragment) {
        fragment = workorderlistfragment;
    }

    public void onClick(View view) {
        // The add screen opens only while the network is available. Otherwise a toast is shown and
        // nothing starts.
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("btm://workorderadd"));
            fragment.startActivity(intent);
        } else {
            UiUtils.showToastById(R.string.network_fail);
        }
    }
}

/*
 * Opens merchant detail for a tapped store in the distribute-deal list after logging a stat event,
 * passing firm id, source and saler id as extras.
 */
package com.baidu.nuomi.sale.waithandle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.detail.FirmDetailFragment;
import com.baidu.nuomi.sale.search.MerchantInfo;

class DistributeStoreItemClickListener implements AdapterView.OnItemClickListener {
    final DistributeDealFragment fragment;

    DistributeStoreItemClickListener(DistributeDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stat event is recorded before the adapter item is read, so a tap counts even when
        // the item turns out null.
        StatUtils.onEvent(this.fragment.getActivity(), "shouye(3.1)", "首页-我的待办-商机推荐-门店列表-门店详情", 1);
        // The cast requires the list's adapter to hold MerchantInfo objects; any other item type
        // throws ClassCastException here.
        MerchantInfo merchantInfo = (MerchantInfo)parent.getAdapter().getItem(position);
        Intent merchantIntent = new Intent("android.intent.action.VIEW", Uri.parse("btm://merchantdetail"));
        // A null item still starts the screen with no extras. firm_from is FROM_DISTRIBUTE_DEAL
        // here, FROM_NEW_DEAL from the new-deal list, and absent from search.
        if(merchantInfo != null) {
            merchantIntent.putExtra("firm_id", merchantInfo.firmId);
            merchantIntent.putExtra("firm_source", merchantInfo.source);
            merchantIntent.putExtra("firm_saler_id", merchantInfo.salerId);
            merchantIntent.putExtra("firm_from", FirmDetailFragment.FROM_DISTRIBUTE_DEAL);
        }

        this.fragment.startActivity(merchantIntent);
    }
}

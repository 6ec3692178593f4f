/*
 * Opens merchant detail for a tapped store in the new-deal list: reads the MerchantInfo at the
 * position, logs a stat event, then starts the detail intent with firm id, source and saler id.
 */
package com.baidu.nuomi.sale.waithandle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.detail.FirmDetailFragment;
import com.baidu.nuomi.sale.search.MerchantInfo;

class NewDealStoreItemClickListener implements AdapterView.OnItemClickListener {
    NewDealStoreItemClickListener(NewDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read before the stat event here, the reverse of the distribute list, so a
        // failed cast stops the event from being logged.
        MerchantInfo m = (MerchantInfo)parent.getAdapter().getItem(position);
        StatUtils.onEvent(this.fragment.getActivity(), "shouye(3.1)", "首页-我的待办-竞对新单-门店列表-门店详情", 1);
        Intent merchantIntent = new Intent("android.intent.action.VIEW", Uri.parse("btm://merchantdetail"));
        // A null item still opens the screen without extras. firm_from FROM_NEW_DEAL sets this list
        // apart from the distribute list's FROM_DISTRIBUTE_DEAL.
        if(m != null) {
            merchantIntent.putExtra("firm_id", m.firmId);
            merchantIntent.putExtra("firm_source", m.source);
            merchantIntent.putExtra("firm_saler_id", m.salerId);
            merchantIntent.putExtra("firm_from", FirmDetailFragment.FROM_NEW_DEAL);
        }

        this.fragment.startActivity(merchantIntent);
    }

    final NewDealFragment fragment;
}

/*
 * Opens the merchant detail screen for a tapped row in the business-opportunity search list,
 * passing the merchant's firm id, source and saler id as intent extras.
 */
package com.baidu.nuomi.sale.waithandle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.search.MerchantInfo;

class BusinessSearchItemClickListener implements AdapterView.OnItemClickListener {
    final BusinessOpportunitiesSearchFragment fragment;

    BusinessSearchItemClickListener(BusinessOpportunitiesSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to MerchantInfo; when it is null the detail screen still
        // starts, just without extras, and no firm_from extra or stat event is sent from this
        // list.
        MerchantInfo merchantInfo = (MerchantInfo)parent.getAdapter().getItem(position);
        Intent merchantIntent = new Intent("android.intent.action.VIEW", Uri.parse("btm://merchantdetail"));
        if(merchantInfo != null) {
            merchantIntent.putExtra("firm_id", merchantInfo.firmId);
            merchantIntent.putExtra("firm_source", merchantInfo.source);
            merchantIntent.putExtra("firm_saler_id", merchantInfo.salerId);
        }

        this.fragment.startActivity(merchantIntent);
    }
}

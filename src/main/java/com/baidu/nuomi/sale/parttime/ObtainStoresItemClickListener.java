/*
 * Opens the materials maintenance page for a tapped shop. Shops that report isMaintained() ignore
 * the tap.
 */
package com.baidu.nuomi.sale.parttime;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.parttime.model.MaintainShop;

class ObtainStoresItemClickListener implements AdapterView.OnItemClickListener {
    final ObtainRelatedStoresFragment fragment;

    ObtainStoresItemClickListener(ObtainRelatedStoresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MaintainShop shop = (MaintainShop) parent.getAdapter().getItem(position);
        if (!shop.isMaintained()) {
            fragment.doRedirectToMaintenanceStoreMaterialsPage(shop);
        }
    }
}

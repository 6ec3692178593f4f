/*
 * Opens the picture page for a tapped material row. The row position is resolved through the
 * fragment's materialsAdapter, and the result is cast to MaintenanceMaterialItem.
 */
package com.baidu.nuomi.sale.parttime;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.parttime.model.MaintenanceMaterialItem;

class MaintenanceMaterialItemClickListener implements AdapterView.OnItemClickListener {
    final MaintenanceStoreMaterialsFragment fragment;

    MaintenanceMaterialItemClickListener(MaintenanceStoreMaterialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MaintenanceMaterialItem item = (MaintenanceMaterialItem) fragment.materialsAdapter.getItem(position);
        fragment.doRedirectToPicturePage(item);
    }
}

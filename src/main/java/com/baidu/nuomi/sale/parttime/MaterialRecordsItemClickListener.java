/*
 * Opens the store materials maintenance page for a tapped record, resolving the row through the
 * list's own adapter and casting it to FirmMaintainBase.
 */
package com.baidu.nuomi.sale.parttime;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.parttime.model.FirmMaintainBase;

class MaterialRecordsItemClickListener implements AdapterView.OnItemClickListener {
    final MyMaterialRecordsFragment fragment;

    MaterialRecordsItemClickListener(MyMaterialRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.doRedirectToMaintenanceStoreMaterialsPage((FirmMaintainBase) parent.getAdapter().getItem(position));
    }
}

/*
 * Starts the firm-detail lookup when a row's scan button is clicked, reading the FirmItem that
 * bindScanButton stored in the button's tag. Clicks with no FirmItem tag or no firm id do nothing.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.qrcode.materialscan.model.FirmItem;

class FirmItemClickListener implements View.OnClickListener {
    final QRMaterialFirmListFragment fragment;
    
    FirmItemClickListener(QRMaterialFirmListFragment f) {
        fragment = f;
    }
    
    @Override
    public void onClick(View v) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof FirmItem) {
                FirmItem item = (FirmItem) tag;
                if (item != null && item.mFirmId != null) {
                    fragment.fetchFirmDetail(item.mFirmId, item.mDistance);
                    // Logs the same event ids as a row tap in onItemClick.
                    fragment.tj(R.string.event_id_qr_code_material,
                            R.string.event_id_qr_code_material_l_enter);
                }
            }
        }
    }
    
}

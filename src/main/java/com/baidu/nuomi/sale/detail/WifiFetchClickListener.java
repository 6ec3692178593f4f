/*
 * Handles a tap on the Wi-Fi fetch control: records a statistics event, then either starts a Wi-Fi
 * rescan or shows a hint.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.common.util.WifiHelper;

class WifiFetchClickListener implements View.OnClickListener {
    final CreateOrEditFragment fragment;

    WifiFetchClickListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doStats(R.string.event_id_xinjian_label_wifi, R.string.event_id_bianji_label_wifi,
                R.string.event_id_baocuo_label_wifi);
        // Only with Wi-Fi connected does it show the in-progress text, ask wifiHeper to rescan and
        // reveal the progress bar; otherwise only the fetch_wifi_tip toast appears.
        if (WifiHelper.isWifiConnected(BUApplication.getInstance())) {
            fragment.hasWiFiTV.setText(fragment.getString(R.string.fetch_wifi_doing));
            fragment.wifiHeper.refreshScan();
            fragment.wifiFetchPB.setVisibility(View.VISIBLE);
        } else {
            UiUtils.showToastById(R.string.fetch_wifi_tip);
        }
    }
}

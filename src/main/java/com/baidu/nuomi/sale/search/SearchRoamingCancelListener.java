/*
 * Closes the roaming-location dialog without applying the chosen location.
 */
package com.baidu.nuomi.sale.search;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog.TipDialog;

/**
 * 漫游地点取消按钮的事件监听器
 */
class SearchRoamingCancelListener implements View.OnClickListener {

    final NearStoreFragment fragment;
    final TipDialog dialog;

    SearchRoamingCancelListener(NearStoreFragment fragment, TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If the list was already reloaded at a roamed place, shouldRoamMap stays true so the map
        // keeps matching that list.
        if (!fragment.listRoamed) {
            // 不刷新列表时，漫游标志重置
            fragment.shouldRoamMap = false;
        }

        dialog.dismiss();
    }
}

/*
 * Handles confirmation in the roaming tip dialog. The dialog always closes. Roaming only starts
 * when a marker manager exists and is not drawing. In that case the anchor popup is reshown with
 * the chosen address, and the address is stored on the fragment before doRoaming is called.
 */
package com.baidu.nuomi.sale.search.map;

import android.text.TextUtils;
import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class RoamingClickListener implements View.OnClickListener {

    final MerchantMapFragment fragment;
    final CustomDialog.TipDialog dialog;
    final String address;

    RoamingClickListener(MerchantMapFragment fragment, CustomDialog.TipDialog dialog, String address) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (fragment.mMerchantMarkerManager != null && !fragment.mMerchantMarkerManager.isRendering()) {
            if (fragment.mPopupWindow != null && fragment.mPopupWindow.isShowing()) {
                fragment.mPopupWindow.dismiss();
            }
            // An empty address skips the popup but is still stored and still starts roaming.
            if (fragment.mPopTextView != null && !TextUtils.isEmpty(address)) {
                fragment.showAnchorPopupWindow(true, address);
            }
            fragment.mRoamingAddress = address;
            fragment.doRoaming();
        }

    }

}

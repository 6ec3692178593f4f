/*
 * Click handler for the address confirm dialog. It closes the dialog and the first popup, shows
 * the new address in a popup, stores the address on the fragment and starts a relocation.
 */
package com.baidu.nuomi.sale.search.map;

import android.text.TextUtils;
import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

/**
	 * 更新地址信息，并且进行重新定位
	 */
class RelocateAddressListener implements View.OnClickListener {
    final ReLocateMapFragment fragment;
    final CustomDialog.TipDialog callback;
    final String address;

	RelocateAddressListener(ReLocateMapFragment fragment, CustomDialog.TipDialog callback, String address) {
		this.fragment = fragment;
		this.callback = callback;
		this.address = address;
	}

	@Override
	public void onClick(View view) {
		this.callback. dismiss();

		if (fragment.mPopupWindow != null && fragment.mPopupWindow.isShowing()) {
            fragment.mPopupWindow.dismiss();
		}
		// The popup is skipped for a null or empty address, but mRelocateAddress is still
		// overwritten and doRelocate still runs.
		if (fragment.mPopTextView != null && !TextUtils.isEmpty(address)) {
			//将定位到的位置显示出来
			fragment.showPopupWindow( true, "新位置" + address);
		}

		// 保存新的地址信息
		fragment.mRelocateAddress = address;
		fragment.doRelocate();

	}
}

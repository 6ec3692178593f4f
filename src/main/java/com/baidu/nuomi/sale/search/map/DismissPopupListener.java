/*
 * Click handler that dismisses the fragment's second popup window, and does nothing when that
 * popup is null or already hidden.
 */
package com.baidu.nuomi.sale.search.map;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
    final ReLocateMapFragment fragment;

	DismissPopupListener(ReLocateMapFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
				if (fragment.mPopupWindow2 != null && fragment.mPopupWindow2.isShowing()) {
					fragment.mPopupWindow2.dismiss();
				}

	}

}

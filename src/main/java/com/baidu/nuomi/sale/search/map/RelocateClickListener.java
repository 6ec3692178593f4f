/*
 * Click handler that closes the second popup if it is showing, then runs doRelocate followed by
 * revertGeoCode on the fragment.
 */
package com.baidu.nuomi.sale.search.map;

import android.view.View;

class RelocateClickListener  implements View.OnClickListener {
    final ReLocateMapFragment fragment;

	RelocateClickListener(ReLocateMapFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.mPopupWindow2 != null && fragment.mPopupWindow2.isShowing()) {
			fragment.mPopupWindow2.dismiss();
		}

		fragment.doRelocate();
		fragment. revertGeoCode();

	}

}

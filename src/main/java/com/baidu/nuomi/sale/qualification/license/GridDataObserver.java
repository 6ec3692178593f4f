/*
 * Keeps LicenseInfoView.imageList in step with the adapter by replacing the list with the
 * adapter's current images on each data change.
 */
package com.baidu.nuomi.sale.qualification.license;

import android.database.DataSetObserver;

class GridDataObserver extends DataSetObserver {
	private final LicenseInfoView view;
	
	GridDataObserver(LicenseInfoView view) {
		super();
		this.view = view;
	}
	public void onChanged() {
		// The list is cleared before refilling, so repeated notifications never leave duplicate
		// entries.
		view.imageList.clear();
		view.imageList.addAll(view.imageAdapter.getGeneralImageList());
	}
}

/*
 * Listener that LicenseInfoView passes to the loading dialog it shows while a license image
 * uploads.
 */
package com.baidu.nuomi.sale.qualification.license;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	private final LicenseInfoView view;
	
	CancelListener(LicenseInfoView view) {
		this.view = view;
	}
	
	public void onCancel(DialogInterface dialog) {
	}
}

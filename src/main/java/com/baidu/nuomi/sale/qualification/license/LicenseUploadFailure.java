/*
 * Runs on the UI thread after a license image upload fails. It dismisses the loading dialog, shows
 * the upload-failure toast and logs the error.
 */
package com.baidu.nuomi.sale.qualification.license;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.common.util.UiUtils;

class LicenseUploadFailure implements Runnable {
	
	final LicenseImageUploadCallback callback;
	
	LicenseUploadFailure(LicenseImageUploadCallback callback) {
		this.callback = callback;
	}

	/**
	 * The fragment must be a BUFragment, or the cast throws before the toast is shown.
	 */
	public void run() {
        ((BUFragment)callback.task.view.fragment).dismissLoadingDialog();
        UiUtils.showToastById(R.string.msg_upload_img_fail);

        callback.task.view.logger.error("doUploadImages - onFailure");
	}
}

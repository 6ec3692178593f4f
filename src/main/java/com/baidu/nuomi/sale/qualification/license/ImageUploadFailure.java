/*
 * Runs on the UI thread after an IndustryView image upload fails. It dismisses the loading dialog,
 * shows the upload-failure toast and logs the error.
 */
package com.baidu.nuomi.sale.qualification.license;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.common.util.UiUtils;

class ImageUploadFailure implements Runnable {
	
	final ImageUploadCallback callback;
	
	ImageUploadFailure(ImageUploadCallback callback) {
		this.callback = callback;
	}

	/**
	 * The fragment must be a BUFragment, or the cast throws before the toast is shown.
	 */
	public void run() {
        ((BUFragment)callback.task.presenter.fragment).dismissLoadingDialog();
        UiUtils.showToastById(R.string.msg_upload_img_fail);

        callback.task.presenter.logger.error("doUploadImages - onFailure");
	}
}

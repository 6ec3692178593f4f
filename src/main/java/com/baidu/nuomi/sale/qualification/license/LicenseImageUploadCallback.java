/*
 * Receives MultipartUploader results for a license image upload and posts the matching success or
 * failure handler to the license grid view, so the UI work runs on the main thread.
 */
package com.baidu.nuomi.sale.qualification.license;

import com.baidu.nuomi.sale.common.MultipartUploader;

class LicenseImageUploadCallback implements MultipartUploader.UploadListener {
	final LicenseImageUploadTask task;
	
	LicenseImageUploadCallback(LicenseImageUploadTask task) {
		this.task = task;
	}

	public void onError(int code, Throwable e) {
		task.view.gridView.post(new LicenseUploadFailure(this));
	}

	/**
	 * Progress updates are ignored.
	 */
	public void onProgress(int progress, int max) {
	}

	public void onSuccess(int code, String response) {
		task.view.gridView.post(new LicenseUploadSuccess(this, response));
	}
}

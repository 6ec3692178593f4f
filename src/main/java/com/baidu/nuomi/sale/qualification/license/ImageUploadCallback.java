/*
 * Receives MultipartUploader results for an IndustryView image upload and posts the matching
 * success or failure handler to the image grid view, so the UI work runs on the main thread.
 */
package com.baidu.nuomi.sale.qualification.license;

import com.baidu.nuomi.sale.common.MultipartUploader;

class ImageUploadCallback implements MultipartUploader.UploadListener {
	final ImageUploadTask task;
	
	ImageUploadCallback(ImageUploadTask task) {
		this.task = task;
	}

	public void onError(int code, Throwable e) {
        task.presenter.imageGridView.post(new ImageUploadFailure(this));
	}

	/**
	 * Progress updates are ignored.
	 */
	public void onProgress(int progress, int max) {
	}

	public void onSuccess(int code, String response) {
        task.presenter.imageGridView.post(new ImageUploadSuccess(this, response));
	}
}

/*
 * Handles an image-upload response for an upload callback: it closes the loading dialog, parses
 * the JSON into a picture list result, then shows an error toast or stores the first picture URL
 * on the owning fragment and starts recognition on it.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.PicListResult;

class ImageUploadRunnable implements Runnable {

	final UploadImagesCallback owner;

	final String responseJson;

	ImageUploadRunnable(UploadImagesCallback owner, String responseJson) {
		this.owner = owner;
		this.responseJson = responseJson;
	}

	@Override
	public void run() {
		owner.task.fragment.dismissLoadingDialog();
		PicListResult result = CommonUtils.fromJson(PicListResult.class, responseJson);
		// A null parse result means the JSON could not be read. Each toast is guarded by isAdded
		// because getString needs the fragment to be attached to an activity.
		if (result == null) {
			// 解析json回来的数据为null
			if (owner.task.fragment.isAdded()) {
				UiUtils.showToast(owner.task.fragment.getString(R.string.tip_sys_error));
			}
		} else {
			if (result.code != 0) {
				if (owner.task.fragment.isAdded()) {
					UiUtils.showToast(owner.task.fragment.getString(R.string.msg_upload_img_fail));
				}
			} else {
				// Only the first entry is used. A null or empty data array leaves currentImgUrl
				// unchanged and starts no recognition.
				if (result.data != null && result.data.length > 0 && result.data[0] != null) {
					owner.task.fragment.currentImgUrl = result.data[0].picUrl;
					owner.task.fragment.startIdentifyImage(owner.task.fragment.currentImgUrl);
				}
			}
			owner.task.fragment.logger.debug(responseJson);

		}
	}

}

/*
 * Runnable, started on a new thread by LicenseInfoView.uploadImage, that uploads the given files
 * to the image upload endpoint. The request is tagged with the user id and fixed image-type and
 * compression flags, and LicenseImageUploadCallback receives the result.
 */
package com.baidu.nuomi.sale.qualification.license;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.MultipartUploader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LicenseImageUploadTask implements Runnable {
	final LicenseInfoView view;
    final List files;
	
	LicenseImageUploadTask(LicenseInfoView view, List files) {
		this.view = view;
		this.files = files;
	}
	
	public void run() {
        Map params = new HashMap();
        String userid = BUApplication.getCommonHelper().getUserId();
        params.put("userid", userid);
        // Both flags are sent as the string "1".
        params.put("imgtype", String.valueOf(1));
        params.put("compress", String.valueOf(1));

        MultipartUploader.getInstance().uploadFiles("/tapi/tuan/out/sale/uploadimg", params, files,
                new LicenseImageUploadCallback(this));
	}
}

/*
 * Uploads the given image list as one multipart request carrying the user id and image type 1. The
 * result is reported through an UploadImagesCallback, which reaches back to this task's fragment
 * and image list.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.MultipartUploader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UploadImagesTask implements Runnable{

    final CreateOrEditFragment fragment;
    final List images;

    UploadImagesTask(CreateOrEditFragment fragment, List images) {
        this.fragment = fragment;
        this.images = images;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", BUApplication.getCommonHelper().getUserId());
        params.put("imgtype", String.valueOf(1));
        MultipartUploader.getInstance().uploadFiles("/tapi/tuan/out/sale/uploadimg", params, images, new UploadImagesCallback(this));
    }
}

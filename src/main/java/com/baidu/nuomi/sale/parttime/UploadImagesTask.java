/*
 * Runnable that starts one multipart upload of the given photos to the image-upload path. It sends
 * the current user id and image type 2 as form parameters, and the outcome comes back through an
 * UploadImagesCallback built from this task.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.MultipartUploader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UploadImagesTask implements Runnable {
    final MaterialMaintainPhotoFragment fragment;
    final List photos;
    UploadImagesTask(MaterialMaintainPhotoFragment fragment, List photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", BUApplication.getCommonHelper().getUserId());
        params.put("imgtype", String.valueOf(2));

        MultipartUploader.getInstance().uploadFiles("/tapi/tuan/out/sale/uploadimg", params, photos, new UploadImagesCallback(this));
    }
}

/*
 * Uploads a list of image files for the current user through the shared MultipartUploader. Results
 * are reported to a MaintenanceUploadCallback built around this task, and that callback reaches
 * the fragment through the task's fragment field.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.MultipartUploader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MaintenanceUploadTask implements Runnable {
    final MaintenanceStoreMaterialsFragment fragment;
    final List images;

    MaintenanceUploadTask(MaintenanceStoreMaterialsFragment fragment, List images) {
        this.fragment = fragment;
        this.images = images;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        // The user id comes from the application's common helper at run time, not when the task is
        // created.
        params.put("userid", BUApplication.getCommonHelper().getUserId());
        params.put("imgtype", String.valueOf(2));//2:物料维护
        MultipartUploader.getInstance().uploadFiles("/tapi/tuan/out/sale/uploadimg", params,
                images, new MaintenanceUploadCallback(this));

    }
}

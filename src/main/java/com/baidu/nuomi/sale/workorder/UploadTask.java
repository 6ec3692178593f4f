/*
 * Background job started by doUploadImages. It sends every collected image file in one multipart
 * request under the field name files, with the user id as a form parameter.
 */
package com.baidu.nuomi.sale.workorder;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.MultipartUploader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UploadTask implements Runnable {

    final CreateWorkOrderFragment fragment;

    final List files;

    UploadTask(CreateWorkOrderFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void run() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", BUApplication.getCommonHelper().getUserId());
        String uploadApi = "/tapi/tuan/out/sale/ticket/file/bceupload";
        // The outcome arrives through UploadCallback, which passes it back to the main thread.
        MultipartUploader.getInstance().uploadFilesWithField(uploadApi, paramsMap, "files", files, new UploadCallback(this));
    }
}

/*
 * Handles the raw text returned by an image upload. It closes the loading dialog, logs the text,
 * and parses the JSON into the fragment's imageBean. It then either continues with the add request
 * or shows an error toast, reaching the fragment through the owning upload callback's task.
 */
package com.baidu.nuomi.sale.workorder;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.workorder.model.WorkOrderUploadResponse;
import com.baidu.tuan.util.Logger;

class UploadImageCallback implements Runnable {
    final UploadCallback owner;
    final String response;

    UploadImageCallback(UploadCallback owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    public void run() {
        UploadCallback uploadcallback = owner;
        uploadcallback.uploadTask.fragment.dismissLoadingDialog();
        Logger.info(response);
        uploadcallback = owner;
        uploadcallback.uploadTask.fragment.imageBean = CommonUtils.fromJson(WorkOrderUploadResponse.class, response);
        // A null bean means the text could not be parsed into the response type and leads to the
        // system-error toast; a code of 0 triggers doAddRequest, and any other code the
        // upload-failure toast.
        if (owner.uploadTask.fragment.imageBean != null)
            if (owner.uploadTask.fragment.imageBean.code != 0)
            {
                // Toasts are shown only while the fragment is attached, since the fragment's
                // getString needs its host's resources.
                if (owner.uploadTask.fragment.isAdded())
                    UiUtils.showToast(owner.uploadTask.fragment.getString(R.string.msg_upload_img_fail));
            } else
            {
                owner.uploadTask.fragment.doAddRequest();
            }
        else
        if (owner.uploadTask.fragment.isAdded())
        {
            UiUtils.showToast(owner.uploadTask.fragment.getString(R.string.tip_sys_error));
        }
    }
}

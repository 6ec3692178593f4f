/*
 * After images upload, parses the JSON reply into the fragment's image bean. On a parse failure or
 * a non-zero code, it shows a toast and stops. Otherwise it deletes the local files, flags them as
 * abandoned and continues the submit.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.action.task.FileDeleteTask;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.tuan.util.Logger;

// 图片转存成功后的post操作
class UploadSuccessRunnable implements Runnable {

    final UploadImagesCallback callback;
    final String responseBody;

    UploadSuccessRunnable(UploadImagesCallback callback, String responseBody) {
        this.callback = callback;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        callback.task.fragment.dismissLoadingDialog();
        Logger.info(responseBody);
        // The parsed bean is stored on the fragment even when it carries an error code.
        callback.task.fragment.imageBean = CommonUtils.fromJson(PicListResult.class, responseBody);
        if (callback.task.fragment.imageBean == null) {
            if (callback.task.fragment.isAdded())
                UiUtils.showToast(callback.task.fragment.getString(R.string.tip_sys_error));
            return;
        }
        if (callback.task.fragment.imageBean.code != 0) {
            if (callback.task.fragment.isAdded())
                UiUtils.showToast(callback.task.fragment.getString(R.string.msg_upload_img_fail));
            return;
        }
        // 删除本地文件
        new FileDeleteTask(null).execute(callback.task.images);

        //删除草稿箱中的图片
        callback.task.fragment.abandonLocalFiles = true;
        // opType 0 and 3 go to doCreate, and 1 and 2 go to doEditOrReport; any other value stops
        // after the upload with nothing submitted.
        if (callback.task.fragment.opType == 0 || callback.task.fragment.opType == 3) {
            callback.task.fragment.doCreate();
        } else if (callback.task.fragment.opType == 1 || callback.task.fragment.opType == 2) {
            callback.task.fragment.doEditOrReport();
        }
    }
}

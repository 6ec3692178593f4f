/*
 * Handles the camera's activity result for request code 1001 and turns the captured photo into a
 * JPEG Base64 payload for the callback. The file path is not carried in the result. It is read
 * from the static PhotoUtils.photoFile, which capturePhoto sets, so a capture must have been
 * started first.
 */
package com.baidu.bainuo.component.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.provider.BaseAction.AsyncCallback;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

/*package*/ final class CaptureResultListener implements OnActivityResultListener {
    final AsyncCallback callback;
    final int maxWidth;
    final int maxHeight;
    final int compressPercent;

    CaptureResultListener(AsyncCallback callback, int maxWidth, int maxHeight, int compressPercent) {
        this.callback = callback;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.compressPercent = compressPercent;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so no callback fires for them.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_CANCELED) {
                this.callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ACTIONCANCEL, "用户取消操作"));
            } else {
                // An empty path means no capture file was prepared, and it is reported as an image
                // read error.
                String photoPath = PhotoUtils.getPhotoPath();
                if (!TextUtils.isEmpty(photoPath)) {
                    String base64 = PhotoUtils.compressToBase64(photoPath, this.maxWidth, this.maxHeight, this.compressPercent);
                    // compressToBase64 returns null or an empty string on failure, and isEmpty
                    // covers both.
                    if (TextUtils.isEmpty(base64)) {
                        this.callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_READIMAGEERROR, "读取图片失败"));
                    } else {
                        JsonStrBuilder.ObjBuilder jsonObj = JsonStrBuilder.object();
                        // The type is fixed to jpg because capturePhoto always names its output
                        // file with a .jpg suffix.
                        jsonObj.put("type", "jpg");
                        jsonObj.put("base64", base64);
                        this.callback.callback(NativeResponse.success(jsonObj.end()));
                    }
                } else {
                    this.callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_READIMAGEERROR, "读取图片失败"));
                }
            }
        }
    }
}

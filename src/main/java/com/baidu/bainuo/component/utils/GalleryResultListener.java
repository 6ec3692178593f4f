/*
 * Handles the gallery pick result for request code 1000. It resolves the returned content URI to a
 * file path and compresses that image to Base64. It then answers the callback with the data and
 * the file extension, or with an error.
 */
package com.baidu.bainuo.component.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.provider.BaseAction.AsyncCallback;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

final class GalleryResultListener implements OnActivityResultListener {
    final AsyncCallback callback;
    final HybridContainer container;
    final int maxWidth;
    final int maxHeight;
    final int compressPercent;

    GalleryResultListener(AsyncCallback callback, HybridContainer container, int maxWidth, int maxHeight, int compressPercent) {
        this.callback = callback;
        this.container = container;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.compressPercent = compressPercent;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000, the code PhotoUtils.pickPhoto uses, is handled; other results
        // are ignored.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_CANCELED) {
                this.callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ACTIONCANCEL, "用户取消操作"));
            } else if (data != null) {
                Uri uri = data.getData();
                // The content resolver of the container's activity maps the URI to a file path
                // through its _data column.
                String imagePath = PhotoUtils.getImagePath(uri, this.container.getActivityContext().getContentResolver());
                String base64 = PhotoUtils.compressToBase64(imagePath, this.maxWidth, this.maxHeight, this.compressPercent);
                // A failed lookup yields an empty path. compressToBase64 then returns an empty
                // string, so the flow ends here as a read error.
                if (TextUtils.isEmpty(base64)) {
                    this.callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_READIMAGEERROR, "读取图片失败"));
                } else {
                    JsonStrBuilder.ObjBuilder jObj = JsonStrBuilder.object();
                    String type = "";

                    try {
                        // The type is the text after the last dot; for example, /sdcard/DCIM/a.png
                        // gives png. Any exception leaves it as an empty string.
                        type = imagePath.substring(imagePath.lastIndexOf(".") + 1);
                    } catch (Exception exception) {
                    }

                    jObj.put("type", type);
                    jObj.put("base64", base64);
                    this.callback.callback(NativeResponse.success(jObj.end()));
                }
            } else {
                this.callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_READIMAGEERROR, "读取图片失败"));
            }
        }

    }

}

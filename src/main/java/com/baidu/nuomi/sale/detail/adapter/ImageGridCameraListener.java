/*
 * Handles the camera button for ImageGridViewAdapter. It notifies the adapter's listener and
 * stores a fresh timestamp key on the adapter. It then shows the limit toast when imageArr already
 * holds MAX_PHOTO_NUM items, or a storage toast when external storage is not mounted. Otherwise it
 * starts the capture intent for result with code 2002, with no GPS or WIFI checks on this path.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.tuan.util.Logger;

class ImageGridCameraListener implements View.OnClickListener {
    final ImageGridViewAdapter adapter;

    ImageGridCameraListener(ImageGridViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mListener != null) {
            adapter.mListener.onDone();
        }

        // Shared with the result handler through the adapter; overwritten on every tap, even when
        // the limit or storage check stops the launch.
        adapter.tempPhotoFileName = CommonUtils.createTimestampKey();
        // An exact-equality test: at MAX_PHOTO_NUM items the tap stops here, and below it the
        // camera may open.
        if (adapter.imageArr.size() == adapter.MAX_PHOTO_NUM) {
            UiUtils.showToast((CharSequence) adapter.mRef.get().getString(R.string.tip_max_photo_num,
                    adapter.MAX_PHOTO_NUM));
        } else if (AppUtils.isExternalStorageMounted()) {
            // Exceptions from launching are logged and dropped, leaving the screen unchanged.
            try {
                adapter.mRef.get()
                        .startActivityForResult(AppUtils.createCaptureIntent(adapter.tempPhotoFileName),
                                2002);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("open camera from SaleApp failed.");
            }
        } else {
            UiUtils.showToast((CharSequence) "请检查SD卡");
        }
    }
}

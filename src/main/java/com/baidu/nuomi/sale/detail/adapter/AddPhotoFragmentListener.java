/*
 * Handles a tap on the add-photo cell when the grid lives inside a fragment. It stores a fresh
 * timestamp key on the adapter and checks the adapter's photo count against MAX_PHOTO_NUM, then
 * checks external storage and the GPS and WIFI toast conditions. If all pass, it starts the
 * capture activity through the hosting activity on behalf of the fragment, so that fragment
 * receives the result.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.tuan.util.Logger;

class AddPhotoFragmentListener implements View.OnClickListener {

    final MyGridViewAdapter adapter;

    AddPhotoFragmentListener(MyGridViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Set on the shared adapter so code handling the capture result can read the same key that
        // createCaptureIntent receives; it is replaced on every tap, even when no camera is
        // opened.
        adapter.tempPhotoFileName = CommonUtils.createTimestampKey();
        // 超过图片上传限制数量，不支持再添加图片
        if (adapter.storefrontImageArr != null && adapter.storefrontImageArr.size() == adapter.MAX_PHOTO_NUM) {
            UiUtils.showToast((CharSequence) adapter.activity.getString(R.string.tip_max_photo_num, adapter.MAX_PHOTO_NUM));
        } else if (AppUtils.isExternalStorageMounted()) {
			// The camera opens only when both checks return false; otherwise the tap ends here.
			if (!adapter.shouldShowGPSToast() && !adapter.shouldShowWIFIToast()) {
				try {
					// Any exception from building the intent or starting the activity is logged
					// and swallowed, for example when no activity can handle the capture intent.
					adapter.fragActivity.startActivityFromFragment(adapter.fragment,
                            AppUtils.createCaptureIntent(adapter.tempPhotoFileName),
                            65289);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error("open camera from SaleApp failed.");
				}
			}
        } else {
            UiUtils.showToast((CharSequence) "请检查SD卡");
        }
    }
}

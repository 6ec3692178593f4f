/*
 * Runs after the scan fragment's layout pass and gives the camera manager the top offset of the
 * scan area, taken from the top overlay's height.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.baidu.nuomi.sale.R;

class ScanOffsetListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MaterialQRScanFragment fragment;
    
    ScanOffsetListener(MaterialQRScanFragment f) {
        fragment = f;
    }
    
    @Override
    public void onGlobalLayout() {
        int[] offsetArray = new int[2];
        fragment.view.findViewById(R.id.qr_offset_view).getLocationInWindow(offsetArray);
        
        // The offset is measured only while it is still 0, so an offset already set is kept.
        if (fragment.offset == 0) {
            fragment.offset = fragment.view.findViewById(R.id.top_overlay_layout).getHeight();
        }
        fragment.cameraManager.setTopOffset(fragment.offset);
        // removeOnGlobalLayoutListener exists only from API 16; on older versions the listener
        // stays registered and runs again on later layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}

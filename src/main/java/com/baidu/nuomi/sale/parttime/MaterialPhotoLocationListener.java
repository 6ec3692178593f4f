/*
 * Decides which coordinates to record for a newly taken material photo, then adds the photo to the
 * fragment's adapter and clears the preview state. With a usable fix, the new position is kept in
 * mTempLat and mTempLng and in materialLocation. It is then compared with the merchant's position,
 * and a warning toast appears if it is too far away. If there is no usable fix, it falls back to
 * the mTempLat and mTempLng values as long as existLat and existLng are both positive. If neither
 * case applies, the photo is not added.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;

class MaterialPhotoLocationListener implements BDLocationListener {
    final MaterialMaintainPhotoFragment fragment;

    MaterialPhotoLocationListener(MaterialMaintainPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        fragment.logger.debug("MaterialMaintainPhotoFragment-onReceiveLocation()");
        // No fix or a finishing activity is not an error here; the fallback below still adds the
        // image when earlier coordinates exist.
        if (location == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            if (fragment.existLat > 0 && fragment.existLng > 0 && fragment.currentResizedImg != null) {
                // The fallback checks existLat and existLng but copies mTempLat and mTempLng into
                // materialLocation.
                fragment.materialLocation.latitude = fragment.mTempLat;
                fragment.materialLocation.longitude = fragment.mTempLng;
                fragment.currentResizedImg.imageURI = fragment.currentImgUrl;
                fragment.mAdapter.addGeneralImage(fragment.currentResizedImg);
                fragment.clearPreviewState();
            }
            return;
        }

        // Both coordinates must be strictly positive and an image must be pending; for example, a
        // fix with latitude 0 goes to the else-if fallback.
        if (location.getLatitude() > 0 && location.getLongitude() > 0 && fragment.currentResizedImg != null) {
            fragment.mTempLat = location.getLatitude();
            fragment.mTempLng = location.getLongitude();

            // All four coordinates are scaled by 10000 before being compared against the threshold
            // of 100.
            if (CommonUtils.isBeyondDistance(fragment.merchantLat * 10000, fragment.merchantLng * 10000,
                    fragment.mTempLat * 10000, fragment.mTempLng * 10000, 100)) {
                // The distance toast only warns; the image is still added below.
                UiUtils.showToast(fragment.getString(R.string.photo_coordinate_warning, "500"));
            }

            fragment.materialLocation.latitude = location.getLatitude();
            fragment.materialLocation.longitude = location.getLongitude();
            // The adapter gets the image with its URI set to currentImgUrl rather than the local
            // path.
            fragment.currentResizedImg.imageURI = fragment.currentImgUrl;
            fragment.mAdapter.addGeneralImage(fragment.currentResizedImg);
            fragment.clearPreviewState();
        } else if (fragment.existLat > 0 && fragment.existLng > 0 && fragment.currentResizedImg != null) {
            fragment.materialLocation.latitude = fragment.mTempLat;
            fragment.materialLocation.longitude = fragment.mTempLng;
            fragment.currentResizedImg.imageURI = fragment.currentImgUrl;
            fragment.mAdapter.addGeneralImage(fragment.currentResizedImg);
            fragment.clearPreviewState();
        }
    }
}

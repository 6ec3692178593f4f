/*
 * Handles a location fix taken after a photo is resized. A usable fix triggers the upload of the
 * fragment's current resized image and is then stored as the fragment's coordinates.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;

class MaintenanceLocationListener implements BDLocationListener {
    final MaintenanceStoreMaterialsFragment fragment;

    MaintenanceLocationListener(MaintenanceStoreMaterialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A missing fix, or an activity that is gone or finishing, shows the location error toast
        // and skips the upload.
        if (location == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            UiUtils.showToastMessageById(R.string.location_error_take_photo);
            return;
        }
        // Both coordinates must be strictly positive; a fix of 0,0, for example, falls to the else
        // branch and only shows a toast.
        if (location.getLatitude() > 0 && location.getLongitude() > 0) {
            try {
                // The upload is started before lat and lng are assigned below. Any exception it
                // throws is only logged, and the coordinates are still stored afterwards.
                fragment.doUploadImage(fragment.currentResizedImg);
            } catch (Exception e) {
                fragment.logger.debug("doUploadImage failed");
                e.printStackTrace();
            }
            fragment.lat = location.getLatitude();
            fragment.lng = location.getLongitude();
        } else {
            UiUtils.showToastMessage(fragment.getString(R.string.location_error_take_photo));
        }
    }
}

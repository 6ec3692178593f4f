/*
 * Routes each click on the camera screen's buttons to the activity by view id. For toggle buttons,
 * the activity's light and preview flags pick which of the two actions runs.
 */
package com.baidu.nuomi.sale.app;

import android.view.View;

import com.baidu.nuomi.sale.R;

class CameraButtonListener implements View.OnClickListener {
    final CameraActivity activity;

    CameraButtonListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_light:
                if(activity.isLightOn){
                    activity.turnLightOff(activity.camera);
                } else {
                    activity.turnLightOn(activity.camera);
                }
                break;
            case R.id.camera_position:
                activity.switchCamera();
                break;

            case R.id.camera_cancel_or_retry:
                // isPreview is set once a shot has been taken, so the button then discards the
                // shot through retry; before any shot it closes the screen.
                if(activity.isPreview){
                    activity.retry();
                } else {
                    activity.finish();
                }
                break;

            case R.id.camera_shutter:
                activity.camera.takePicture(null, null, activity.jpeg);
                break;

            case R.id.camera_confirm:
                // Result code 1 is set only here, when the user confirms the taken shot, before
                // the screen closes.
                activity.setResult(1);
                activity.finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Launches the camera from the image add menu. It closes the menu, gets a temporary file path from
 * FileUtil.createTempFile and keeps it on the fragment, then asks a camera app to write the photo
 * to that file, with the result coming back under REQUEST_CODE_CAMERA.
 */
package com.baidu.nuomi.sale.merchant;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.baidu.nuomi.core.util.FileUtil;

import java.io.File;

class CameraCaptureClickListener implements View.OnClickListener {

    final ImageAddMenuAction menuAction;

    CameraCaptureClickListener(ImageAddMenuAction menuAction) {
        this.menuAction = menuAction;
    }

    @Override
    public void onClick(View v) {
        menuAction.fragment.mMenu.dismiss();

        menuAction.fragment.mCameraFilePath = FileUtil.createTempFile("jpg");
        // If no path comes back, nothing is launched and the tap only closes the menu.
        if (!TextUtils.isEmpty(menuAction.fragment.mCameraFilePath)) {
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // With EXTRA_OUTPUT set, the camera saves the full picture to this file instead of
            // returning a thumbnail in the result.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(menuAction.fragment.mCameraFilePath)));
            menuAction.fragment.startActivityForResult(cameraIntent, ImageAddFragment.REQUEST_CODE_CAMERA);
        }


    }


}

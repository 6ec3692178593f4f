/*
 * Routes the photo source dialog's choice to the fragment: item 0 starts the camera, and any other
 * index opens the gallery picker.
 */
package com.baidu.nuomi.sale.workorder;

import android.content.DialogInterface;

class PhotoChoiceListener implements DialogInterface.OnClickListener {

    final CreateWorkOrderFragment fragment;

    PhotoChoiceListener(CreateWorkOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            fragment.takePhotos();
        } else {
            fragment.selectPics();
        }
    }
}

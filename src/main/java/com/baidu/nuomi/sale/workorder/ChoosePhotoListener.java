/*
 * Relays the photo grid's add-picture tap to its fragment, which opens the camera-or-gallery
 * dialog and then hides the soft keyboard.
 */
package com.baidu.nuomi.sale.workorder;

import com.baidu.nuomi.sale.workorder.adapter.WorkOrderPicAdapter;

class ChoosePhotoListener implements WorkOrderPicAdapter.OnAddPicListener {

    final CreateWorkOrderFragment fragment;

    ChoosePhotoListener(CreateWorkOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddPicClicked() {
        fragment.showChoosePhotoDialog();
        fragment.hideSoftInput();
    }
}

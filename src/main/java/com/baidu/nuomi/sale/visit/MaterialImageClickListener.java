/*
 * Opens the picture screen for a material item's image. It passes the item's position, the tapped
 * image path and the item's image list to a static helper of the chooser fragment.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.app.BUFragment;

class MaterialImageClickListener implements View.OnClickListener {

    final ChooseMaterialFragment.MaterialAdapter adapter;
    final int position;
    final String imagePath;
    final ChooseMaterialFragment.MaterialItem item;

    MaterialImageClickListener(ChooseMaterialFragment.MaterialAdapter adapter, int position, String imagePath, ChooseMaterialFragment.MaterialItem item) {
        this.adapter = adapter;
        this.position = position;
        this.imagePath = imagePath;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The fragment is taken from the adapter's fragmentRef at click time rather than stored in
        // this listener.
        BUFragment fragment = adapter.fragmentRef.get();
        ChooseMaterialFragment.startPictureActivity(fragment, position, imagePath, item.imgs);
    }
}

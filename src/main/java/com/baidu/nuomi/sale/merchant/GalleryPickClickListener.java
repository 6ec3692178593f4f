package com.baidu.nuomi.sale.merchant;

import android.content.Intent;
import android.view.View;

import com.baidu.nuomi.sale.R;

class GalleryPickClickListener implements View.OnClickListener {

    final ImageAddMenuAction menuAction;

    GalleryPickClickListener(ImageAddMenuAction menuAction) {
        this.menuAction = menuAction;
    }

    @Override
    public void onClick(View v) {
        menuAction.fragment.mMenu.dismiss();
        Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT);
        picIntent.setType("image/*");
        // The chooser appears even when only one app matches, and its title comes from a string
        // resource.
        Intent target = Intent.createChooser(picIntent, menuAction.fragment.getString(R.string.qrcode_photo_choose_text));
        menuAction.fragment.startActivityForResult(target, ImageAddFragment.REQUEST_CODE_IMAGE);
    }


}

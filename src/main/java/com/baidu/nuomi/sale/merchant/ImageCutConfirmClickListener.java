/*
 * View click handler that passes the tap to fragment.doCut() and does nothing else.
 */
package com.baidu.nuomi.sale.merchant;

import android.view.View;

class ImageCutConfirmClickListener implements View.OnClickListener {

    final ImageCutFragment fragment;

    ImageCutConfirmClickListener(ImageCutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doCut();

    }

}

/*
 * View click handler that reports a positive result through fragment.broadResult(true) and then
 * calls fragment.back(), in that order.
 */
package com.baidu.nuomi.sale.merchant;

import android.view.View;

class ImageAddConfirmClickListener implements View.OnClickListener {

    final ImageAddFragment fragment;

    ImageAddConfirmClickListener(ImageAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.broadResult(true);
        fragment.back();
    }

}

/*
 * Dialog button handler that reports a negative result through fragment.broadResult(false) and
 * then calls fragment.back(), in that order.
 */
package com.baidu.nuomi.sale.merchant;

import android.content.DialogInterface;

class ImageCutCancelClickListener implements DialogInterface.OnClickListener {

    final ImageCutFragment fragment;

    ImageCutCancelClickListener(ImageCutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.broadResult(false);
        fragment.back();
    }

}

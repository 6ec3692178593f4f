/*
 * Done button of the photo screen; it asks the fragment to return to its caller with the result.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

class TakePhotoDoneClickListener implements View.OnClickListener {

    final VisitTakePhotoFragment fragment;

    TakePhotoDoneClickListener(VisitTakePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBackWithResult();
    }
}

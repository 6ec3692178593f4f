/*
 * Passes a click on the bound view to the fragment's submit routine.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

class SubmitClickListener implements View.OnClickListener{

    final CreateOrEditFragment fragment;

    SubmitClickListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doSubmit();
    }
}

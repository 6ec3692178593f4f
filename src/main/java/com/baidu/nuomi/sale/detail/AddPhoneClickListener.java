/*
 * On click, asks the fragment to create a phone layout, passing null instead of existing phone
 * data.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

class AddPhoneClickListener implements View.OnClickListener {
    final CreateOrEditFragment fragment;

    AddPhoneClickListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.createPhoneLayoutWithData(null);
    }
}

/*
 * On click, adds an opening-hours layout to the fragment, filled from a freshly constructed
 * OpeningHours rather than from existing data.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

class AddOpenHoursClickListener implements View.OnClickListener {
    final CreateOrEditFragment fragment;

    AddOpenHoursClickListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.createOpenHoursLayoutWithData(new CreateOrEditFragment.OpeningHours());
    }
}

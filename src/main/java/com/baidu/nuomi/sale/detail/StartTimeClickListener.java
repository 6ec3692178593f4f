/*
 * Opens the time picker for the start time of the opening-hours row with the given index, with the
 * result written into timeView. Type 0 selects the start time, and EndTimeClickListener passes 1
 * for the end time.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;
import android.widget.TextView;

class StartTimeClickListener implements View.OnClickListener {

    final CreateOrEditFragment fragment;

    final TextView timeView;

    final int index;

    StartTimeClickListener(CreateOrEditFragment fragment, TextView timeView, int index) {
        this.fragment = fragment;
        this.timeView = timeView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // 0: 开始时间
        fragment.showTimePickDialog(timeView, 0, index);
    }
}

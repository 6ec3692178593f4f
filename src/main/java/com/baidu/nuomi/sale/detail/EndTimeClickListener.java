/*
 * Opens the time picker for the end time of the opening-hours row with the given index, with the
 * result written into timeView. Type 1 selects the end time, and StartTimeClickListener passes 0
 * for the start time.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;
import android.widget.TextView;

class EndTimeClickListener implements View.OnClickListener {

    final CreateOrEditFragment fragment;

    final TextView timeView;

    final int index;

    EndTimeClickListener(CreateOrEditFragment fragment, TextView timeView, int index) {
        this.fragment = fragment;
        this.timeView = timeView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // 1: 结束时间
        fragment.showTimePickDialog(timeView, 1, index);
    }
}

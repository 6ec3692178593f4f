/*
 * Removes one opening-hours row. It takes the row's layout out of the container, drops the row's
 * hoursMap entry stored under index, and decrements hoursNum. index is the hoursMap key, not the
 * view's position.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;
import android.widget.LinearLayout;

class RemoveHoursRowListener implements View.OnClickListener {

    final CreateOrEditFragment fragment;

    final LinearLayout layout;

    final int index;

    RemoveHoursRowListener(CreateOrEditFragment fragment, LinearLayout layout, int index) {
        this.fragment = fragment;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        fragment.openingHoursLayout.removeView(layout);
        fragment.hoursMap.remove(Integer.valueOf(index));
        --fragment.hoursNum;
    }
}

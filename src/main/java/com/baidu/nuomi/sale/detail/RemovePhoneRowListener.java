/*
 * Removes one phone row. It takes the row's layout out of the container, drops the row's phoneMap
 * entry stored under index, and decrements phoneNum. index is the phoneMap key, not the view's
 * position.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;
import android.widget.LinearLayout;

class RemovePhoneRowListener implements View.OnClickListener {

    final CreateOrEditFragment fragment;

    final LinearLayout layout;

    final int index;

    RemovePhoneRowListener(CreateOrEditFragment fragment, LinearLayout layout, int index) {
        this.fragment = fragment;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        fragment.phoneLayout.removeView(layout);
        fragment.phoneMap.remove(Integer.valueOf(index));
        --fragment.phoneNum;
    }
}

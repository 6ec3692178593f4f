/*
 * Switches DraftAdvancedFragment to the offline tab (type 0) when its tab view is clicked. Clicks
 * within 666 ms of the last tab change, tracked in fragment.timeStamp, are ignored. Otherwise the
 * draft tab is styled as the selectable right button, the advanced tab as the pressed left one,
 * and onTabChanged(true) is called.
 */
package com.baidu.nuomi.sale.draft;

import android.view.View;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

class OfflineTabClickListener implements View.OnClickListener {
    final DraftAdvancedFragment fragment;
    final TextView draftTab;
    final TextView advancedTab;

    OfflineTabClickListener(DraftAdvancedFragment fragment, TextView tvDraftTab, TextView tvAdvancedTab) {
        this.fragment = fragment;
        draftTab = tvDraftTab;
        advancedTab = tvAdvancedTab;
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - fragment.timeStamp >= 666L) {
            fragment.timeStamp = System.currentTimeMillis();
            draftTab.setBackgroundResource(R.drawable.btn_right_selector);
            advancedTab.setBackgroundResource(R.drawable.btn_left_pressed);
            draftTab.setTextColor(fragment.getResources().getColorStateList(R.color.message_titlebar_tab_text_selector));
            advancedTab.setTextColor(fragment.getResources().getColor(R.color.message_top_tab_text_color_pressed));

            // currentType is set before onTabChanged because the fragment's other listeners branch
            // on it.
            fragment.currentType = 0;
            fragment.onTabChanged(true);
        }
    }
}

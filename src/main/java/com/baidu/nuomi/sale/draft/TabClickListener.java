/*
 * Switches DraftAdvancedFragment to the local draft tab (type 1), like OfflineTabClickListener
 * with the styles reversed. A click is accepted only if at least 666 ms have passed since
 * fragment.timeStamp. It then restyles both tab views, stores type 1 and calls onTabChanged(true).
 */
package com.baidu.nuomi.sale.draft;

import android.view.View;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

class TabClickListener implements View.OnClickListener {
    final DraftAdvancedFragment fragment;
    final TextView draftTab;
    final TextView advancedTab;

    TabClickListener(DraftAdvancedFragment fragment, TextView tvAdvanced, TextView tvDraft) {
        this.fragment = fragment;
        draftTab = tvAdvanced;
        advancedTab = tvDraft;
    }

    @Override
    public void onClick(View v) {
        // For example, a click 400 ms after the last switch is dropped, while one at 700 ms goes
        // through and resets the timestamp.
        if (System.currentTimeMillis() - fragment.timeStamp >= 666L) {
            fragment.timeStamp = System.currentTimeMillis();
            draftTab.setBackgroundResource(R.drawable.btn_right_pressed);
            advancedTab.setBackgroundResource(R.drawable.btn_left_selector);
            draftTab.setTextColor(fragment.getResources().getColor(R.color.message_top_tab_text_color_pressed));
            advancedTab.setTextColor(fragment.getResources().getColorStateList(R.color.message_titlebar_tab_text_selector));

            fragment.currentType = 1;
            fragment.onTabChanged(true);
        }
    }
}

/*
 * Builds one equal-width, clickable text view per option. It keeps the options' checked flags in
 * step with the single selected view, so that after initData exactly one option is flagged when
 * there are any.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.setting.ConfigResponse;

/** A row of options of which exactly one is selected; each option view is tagged with its group. */
public class RadioSelectorView extends LinearLayout {
    /**
     * The option view that is currently selected; null when there are no options.
     */
    View mSelected;

    public RadioSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The first checked option is selected, or the first option when none is checked. */
    public void initData(ConfigResponse.OptionGroup[] options) {
        removeAllViews();
        mSelected = null;
        if (options == null) {
            return;
        }
        for (ConfigResponse.OptionGroup option : options) {
            TextView item = new TextView(getContext());
            item.setText(option.value);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(R.drawable.selector_listview_item_bg);
            item.setTextColor(getResources().getColorStateList(R.color.message_titlebar_tab_text_selector));
            item.setTag(option);
            item.setOnClickListener(new RadioSelectorClickListener(this));
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Only the first checked option is kept. Later ones and unchecked ones are set to
            // false, so flags true, true, false end as true, false, false.
            if (option.checked && mSelected == null) {
                mSelected = item;
            } else {
                option.checked = false;
            }
        }
        // The children were added in the same order as the options, so child 0 and options[0] are
        // the same option.
        if (mSelected == null && getChildCount() > 0) {
            mSelected = getChildAt(0);
            options[0].checked = true;
        }
        if (mSelected != null) {
            mSelected.setSelected(true);
        }
    }
}

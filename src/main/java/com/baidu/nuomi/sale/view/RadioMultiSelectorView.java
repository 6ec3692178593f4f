package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.baidu.nuomi.sale.setting.ConfigResponse;

import java.util.Arrays;
import java.util.List;

/** A list of check boxes, one per option; each box keeps its option's checked flag. */
public class RadioMultiSelectorView extends LinearLayout {

    public RadioMultiSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initData(ConfigResponse.OptionGroup[] options) {
        removeAllViews();
        for (ConfigResponse.OptionGroup option : options) {
            CheckBox box = new CheckBox(getContext());
            box.setText(option.value);
            box.setTag(option);
            box.setChecked(option.checked);
            box.setOnCheckedChangeListener(new RadioMultiSelectorCheckListener(this));
            addView(box);
        }
    }

    /** Checks the options whose ids the draft lists, comma separated, and clears the others. */
    public void matchDraftdata(String conditions) {
        List<String> ids = Arrays.asList(conditions.split(","));
        for (int i = 0; i < getChildCount(); i++) {
            CheckBox box = (CheckBox) getChildAt(i);
            box.setChecked(ids.contains(String.valueOf(((ConfigResponse.OptionGroup) box.getTag()).id)));
        }
    }
}

/*
 * Inflates the accom_label_text layout into itself and shows one goal title in its
 * accom_goal_item_label TextView. AccomMultiRadioView adds one of these above each goal's options.
 */
package com.baidu.nuomi.sale.accompany.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

/**
 * 陪伴--目标标题
 * 
 */
public class AccomGoalView extends LinearLayout {

    private TextView label;

    private View     rootView;

    public AccomGoalView(Context context) {
	super(context);
	rootView = LayoutInflater.from(context).inflate(R.layout.accom_label_text, this);
	if (rootView != null) {
	    label = (TextView) rootView.findViewById(R.id.accom_goal_item_label);
	}
    }

    /**
     * Null or empty text leaves the current label unchanged.
     */
    public void setLabel(String text) {
	if (label != null && !TextUtils.isEmpty(text)) {
	    label.setText(text.toString());
	}
    }

}

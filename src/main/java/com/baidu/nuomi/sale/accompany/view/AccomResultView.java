/*
 * Inflates layout_accom_result_item into itself and fills its label and content TextViews through
 * two setters, giving one label-and-value line.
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
 * 陪伴--结果条目
 * 
 */
public class AccomResultView extends LinearLayout {

    private TextView label;
    private TextView content;
    private View     rootView;

    public AccomResultView(Context context) {
	super(context);
	rootView = LayoutInflater.from(context).inflate(R.layout.layout_accom_result_item, this);
	if (rootView != null) {
	    label = (TextView) rootView.findViewById(R.id.accom_result_label);
	    content = (TextView) rootView.findViewById(R.id.accom_result_content);
	}
    }

    /**
     * Both setters ignore null or empty text, so an earlier value stays shown; they also do
     * nothing if the layout lacked the expected view.
     */
    public void setLabel(String text) {
	if (label != null && !TextUtils.isEmpty(text)) {
	    label.setText(text.toString());
	}
    }

    public void setContent(String text) {
	if (content != null && !TextUtils.isEmpty(text)) {
	    content.setText(text.toString());
	}
    }

}

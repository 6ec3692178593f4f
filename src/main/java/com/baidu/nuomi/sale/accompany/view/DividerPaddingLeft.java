/*
 * Inflates the padding_left_divider layout into itself; AccomMultiRadioView places one between
 * consecutive goals.
 */
package com.baidu.nuomi.sale.accompany.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.baidu.nuomi.sale.R;

public class DividerPaddingLeft extends LinearLayout {

    public DividerPaddingLeft(Context context) {
	super(context);
	LayoutInflater inflater = LayoutInflater.from(context);
	inflater.inflate(R.layout.padding_left_divider, this);
    }
}

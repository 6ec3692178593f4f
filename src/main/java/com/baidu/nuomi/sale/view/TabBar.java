/*
 * Builds a horizontal bar of equal-width tabs from (icon resource, text resource) pairs. setArray
 * rebuilds every cell and stores the listener; setCurrentIndex marks one cell selected and reports
 * the index to that listener. A cell with -1 in either field stays an empty placeholder that still
 * takes its share of the width.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

import java.util.List;

public class TabBar extends LinearLayout {
	private OnTabSelectedListener listener;

	public TabBar(Context context) {
		this(context, null);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}


	public void setArray(List<CustomDialog.IdTextPair<Integer, Integer>> data, OnTabSelectedListener listener) {
		// Rebuilding from scratch keeps child positions equal to list indices, which
		// setCurrentIndex relies on.
		removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			LinearLayout itemLayout = new LinearLayout(getContext());
			itemLayout.setGravity(Gravity.CENTER);
			itemLayout.setOrientation(VERTICAL);
			itemLayout.setBackgroundResource(R.drawable.common_view_selector);
			// key is used as a drawable resource and value as a string resource; a placeholder
			// cell gets no children and no click listener.
			if (data.get(i).key != -1 && data.get(i).value != -1) {// 为-1时只占位
				ImageView img = new ImageView(getContext());
				img.setImageResource(data.get(i).key);
				TextView text = new TextView(getContext());
				text.setText(data.get(i).value);
				text.setTextColor(getResources().getColorStateList(R.color.common_font_selector));
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				text.setGravity(Gravity.CENTER);
				itemLayout.addView(img);
				itemLayout.addView(text);
				itemLayout.setOnClickListener(new TabClickListener(this, i));
			}
			// Zero width with weight 1 splits the bar evenly: four entries give each cell a
			// quarter of the width.
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			imgParams.weight = 1;
			addView(itemLayout, imgParams);
		}
		this.listener = listener;
	}

	public void setCurrentIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			// setSelected on a cell is passed on to its children, so the selector background and
			// the colour state list of the text both switch.
			getChildAt(i).setSelected(i == index);
		}
		// The listener is called even for an index that is out of range, which leaves every cell
		// unselected.
		if (listener != null) {
			listener.onTabSelected(index);
		}
	}

	public interface OnTabSelectedListener{
		void onTabSelected(int index);
	}
}

/*
 * Builds a horizontal row of equal-width text tabs, each a vertical stack of a label, a 5-pixel
 * highlight bar and a 2-pixel divider. setArray rebuilds the tabs and stores the listener.
 * setCurrentIndex asks that listener first and restyles the tabs only if it returns true. Until
 * setCurrentIndex succeeds, every highlight bar is visible, since the bars start with default
 * visibility.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

public class TextViewViewPagerIndicator extends LinearLayout {
	private int selectedColor;
	private int normalColor;
	private int lineColor;
	private OnTabChangeListener listener;

	public TextViewViewPagerIndicator(Context context) {
		this(context, null);
	}

	public TextViewViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The colours are read once here; later theme or resource changes do not reach tabs that
		// already exist.
		selectedColor = getResources().getColor(R.color.colorTheme);
		normalColor = getResources().getColor(R.color.general_black);
		lineColor = getResources().getColor(R.color.divider);
		setOrientation(HORIZONTAL);
	}


	public void setArray(String[] data, OnTabChangeListener listener) {
		removeAllViews();
		for (int i = 0; i < data.length; i++) {
			LinearLayout itemLayout = new LinearLayout(getContext());
			itemLayout.setGravity(Gravity.CENTER);
			itemLayout.setOrientation(VERTICAL);
			itemLayout.setBackgroundResource(R.drawable.common_view_selector);

			TextView text = new TextView(getContext());
			text.setText(data[i]);
			text.setTextColor(normalColor);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text.setGravity(Gravity.CENTER);
			View viewSelected = new View(getContext());
			viewSelected.setBackgroundColor(selectedColor);

			View viewLine = new View(getContext());
			viewLine.setBackgroundColor(lineColor);

			// Zero height with weight 1 lets the label fill whatever height is left above the bar
			// and the divider.
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			textParams.weight = 1;
			itemLayout.addView(text, textParams);
			// These heights are raw pixels, not dp, so they look thinner on denser screens.
			itemLayout.addView(viewSelected, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
			itemLayout.addView(viewLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));

			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			imgParams.weight = 1;
			addView(itemLayout, imgParams);
			// The click listener gets the tab's position, which matches its child index because
			// the row was just cleared and rebuilt in order.
			itemLayout.setOnClickListener(new PageIndexClickListener(this, i));
		}
		this.listener = listener;
	}

	public void setCurrentIndex(int index) {
		// The listener can veto a change: if it returns false, or no listener is set, the
		// highlight stays where it was.
		if(listener != null && listener.onTabChange(index)){
			for (int i = 0; i < getChildCount(); i++) {
				LinearLayout linearLayout = (LinearLayout) getChildAt(i);
				// Relies on the child order set in setArray: index 0 is the label and index 1 is
				// the highlight bar.
				TextView textView = (TextView) linearLayout.getChildAt(0);
				View viewSelected = linearLayout.getChildAt(1);
				viewSelected.setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
				textView.setTextColor(i == index ? selectedColor : normalColor);
			}
		}
	}

	public interface OnTabChangeListener{
		boolean onTabChange(int index);
	}
}

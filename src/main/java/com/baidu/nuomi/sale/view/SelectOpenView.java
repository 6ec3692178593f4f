/*
 * Inflates the view_select_open layout into itself and exposes three pieces: a title set once
 * through initData, a content label that setSelected switches between two strings and colours, and
 * the container view that callers use as the click target. Each constructor runs init, so the
 * child references are ready before any other method is called.
 */
package com.baidu.nuomi.sale.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

public class SelectOpenView extends LinearLayout {
	private TextView mTitle;
	private TextView mContent;
	private View mContainer;

	public SelectOpenView(Context context) {
		super(context);
		init();
	}

	public SelectOpenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SelectOpenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		// The layout must contain views with the ids title, content and container, or the fields
		// stay null and later calls fail.
		LayoutInflater.from(getContext()).inflate(R.layout.view_select_open, this);
		mTitle = (TextView) findViewById(R.id.title);
		mContent = (TextView) findViewById(R.id.content);
		mContainer = findViewById(R.id.container);
	}

	public void initData(String title) {
		mTitle.setText(title);
	}

	@Override
	public void setSelected(boolean selected) {
		// Only the content label changes here; super is not called, so the view's own selected
		// flag is left as it was.
		if (selected) {
			mContent.setText(getContext().getString(R.string.label_select_hit));
			mContent.setTextColor(getContext().getResources().getColor(R.color.general_black));
		} else {
			mContent.setText(getContext().getString(R.string.label_hit));
			mContent.setTextColor(getContext().getResources().getColor(R.color.hit_text_color));
		}
	}
	
	/**
	 * Click listeners belong on this container rather than on the view itself.
	 */
	public View getClickableView(){
		return mContainer;
	}
}

/*
 * Swaps an arrow icon to follow the expand state: down after a collapse, up after an expand. Any
 * other expand callbacks keep the behavior of the empty base listener.
 */
package com.baidu.nuomi.sale.view;

import android.widget.ImageView;

import com.baidu.nuomi.sale.R;

class ExpandArrowCallback extends ExpandableView.EmptyExpandListener {
	final ExpandableView.BaseViewProvider listener;
	final ImageView arrowView;

	ExpandArrowCallback(ExpandableView.BaseViewProvider baseViewProvider, ImageView imageView) {
		this.listener = baseViewProvider;
		this.arrowView = imageView;
	}


	@Override
	public void onCollapse() {
		arrowView.setImageResource(R.drawable.icon_down_arrow);
	}


	@Override
	public void onExpand() {
		arrowView.setImageResource(R.drawable.icon_up_arrow);
	}
}

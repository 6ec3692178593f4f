/*
 * Removes the one input row bound at construction when its button is clicked.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class MultipleInputRemoveListener implements View.OnClickListener {
	final MultipleInputView inputView;
	final View childView;

	MultipleInputRemoveListener(MultipleInputView multipleInputView,
			View childView2) {
		this.inputView = multipleInputView;
		this.childView = childView2;
	}

	@Override
	public void onClick(View view) {
		// Both the layout and the mViews list drop the row; otherwise the tracked list would keep
		// a view that is no longer on screen.
		inputView.mContentLayout.removeView(childView);
		inputView.mViews.remove(childView);
	}
}

/*
 * Adds one more input row to a MultipleInputView when its add button is clicked.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class MultipleInputAddListener implements View.OnClickListener {
	final MultipleInputView view;

	MultipleInputAddListener(MultipleInputView multipleInputView) {
		this.view = multipleInputView;
	}

	@Override
	public void onClick(View v) {
		view.addInputView();
	}
}

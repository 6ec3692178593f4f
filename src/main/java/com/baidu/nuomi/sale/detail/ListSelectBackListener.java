/*
 * Back-button handler that passes every click on to ListSelectFragment.back().
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

class ListSelectBackListener implements View.OnClickListener {
	final ListSelectFragment fragment;

	ListSelectBackListener(ListSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.back();
	}
}

/*
 * Closes the filter menu on every touch event it receives and returns true, so the event is
 * consumed.
 */
package com.baidu.nuomi.sale.view;

import android.view.MotionEvent;
import android.view.View;

class MultiFilterTouchListener implements View.OnTouchListener {
	final MultiFilterMenu menu;

	MultiFilterTouchListener(MultiFilterMenu multiFilterMenu) {
		this.menu = multiFilterMenu;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		menu.hideMenu();
		return true;
	}
}

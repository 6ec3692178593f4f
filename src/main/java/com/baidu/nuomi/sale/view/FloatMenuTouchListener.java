/*
 * Catches touches on the float menu's layer and hides the menu if it is open.
 */
package com.baidu.nuomi.sale.view;

import android.view.MotionEvent;
import android.view.View;

class FloatMenuTouchListener implements View.OnTouchListener {
	final FloatMenu menu;

	FloatMenuTouchListener(FloatMenu floatMenu) {
		this.menu = floatMenu;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 消费掉收起arrowOnTouch对主界面的处理
		if (menu.isShown()) {
			menu.hideFloatView();
		}
		// Returns true for every event so the touch never reaches the views beneath, whether or
		// not the menu was shown.
		return true;
	}
}

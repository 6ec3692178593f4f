/*
 * Starts the second float-menu item's action by hiding the menu and deferring onAddStore until the
 * hide animation ends.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class SecondItemClickListener implements View.OnClickListener {
	final FloatMenu menu;

	SecondItemClickListener(FloatMenu floatMenu) {
		this.menu = floatMenu;
	}

	@Override
	public void onClick(final View view) {
		// 在动画播放的这段时间内，禁止item事件
		view.setEnabled(false);
		// Attached before hideFloatView runs so that the end of this hide reaches it.
		menu.mFloatViewHideAnim.setAnimationListener(new SecondItemAnimationListener(this, view));
		menu.hideFloatView();
	}
}

/*
 * Toggles the float menu, hiding it if it is shown and showing it otherwise.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class FloatMenuClickListener implements View.OnClickListener {
	final FloatMenu menu;

	FloatMenuClickListener(FloatMenu floatMenu) {
		this.menu = floatMenu;
	}

	@Override
	public void onClick(View v) {

		// The group view is made visible before either branch, so even a hide starts from a
		// visible group.
		menu.mFloatViewGroupView.setVisibility(View.VISIBLE);

		if (menu.isShown()) {
			menu.hideFloatView();
		} else {
			menu.showFloatView();
		}
	}
}

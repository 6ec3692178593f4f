/*
 * Switches a TabBar to the tab index that was bound when this listener was created.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final TabBar tabBar;
	final int index;

	TabClickListener(TabBar tabBar, int index2) {
		this.tabBar = tabBar;
		this.index = index2;
	}

	@Override
	public void onClick(View v) {
		tabBar.setCurrentIndex(index);
	}
}

/*
 * Handles a click on a filter group header. It first notifies the menu's listener, then closes the
 * dropdown if this group is the open one, or opens it otherwise.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class MultiFilterGroupClickListener implements View.OnClickListener {
	final MultiFilterMenu menu;
	final int groupIndex;

	MultiFilterGroupClickListener(MultiFilterMenu multiFilterMenu, int i) {
		this.menu = multiFilterMenu;
		this.groupIndex = i;
	}

	@Override
	public void onClick(View v) {
		if (menu.menuOnClickListener != null) {
			menu.menuOnClickListener.onMenuItemSelected(groupIndex);
		}

		// Clicking the open group closes it; clicking another group stores this index in
		// mGroupMenuOpened before showMenu runs.
		if (menu.mGroupMenuOpened == groupIndex) {
			menu.hideMenu();
		} else {
			menu.mGroupMenuOpened = groupIndex;
			menu.showMenu();
		}

	}
}

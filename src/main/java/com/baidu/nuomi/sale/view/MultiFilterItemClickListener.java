/*
 * Applies a choice made in the open filter group's dropdown. It shows the chosen text on the group
 * header, records the position, notifies the listener and closes the menu.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class MultiFilterItemClickListener implements AdapterView.OnItemClickListener {
	final MultiFilterMenu menu;

	MultiFilterItemClickListener(MultiFilterMenu multiFilterMenu) {
		this.menu = multiFilterMenu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Any exception, for example an index out of range in dataList or selectedPositions, is
		// printed and logged, and hideMenu is then skipped.
		try {
			View groupView = menu.getMenuGroupView(menu.mGroupMenuOpened);

			if (groupView instanceof TextView) {
				((TextView) (groupView)).setText(menu.dataList
						.get(menu.mGroupMenuOpened).get(position));
			}
			// Indexed by group, so it keeps one chosen row for each group.
			menu.selectedPositions[menu.mGroupMenuOpened] = position;

			if (menu.onItemClickListener != null) {

				menu.onItemClickListener.onFilterChanged(
						menu,
						view,
						menu.mGroupMenuOpened,
						position);
			}

			menu.hideMenu();

		} catch (Exception e) {
			e.printStackTrace();
			menu.logger.debug("MultiFilterMenu onItemClick ERROR.");
		}
	}
}

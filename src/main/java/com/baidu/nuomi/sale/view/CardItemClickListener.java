/*
 * Reacts to a click on one grid cell by changing the selection flag, the second Boolean of the
 * item's value pair, and then asks the adapter to redraw.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class CardItemClickListener implements View.OnClickListener {
	final CardGridView.SingleLevelAdapter grid;
	final CustomDialog.IdTextPair item;

	CardItemClickListener(CardGridView.SingleLevelAdapter singleLevelAdapter,
			CustomDialog.IdTextPair item) {
		grid = singleLevelAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// 单选：选中当前项时取消其它项
		if (grid.choiceMode == 1) {
			// Clicking the item that is already selected clears it, so single mode can end with
			// nothing selected.
			if ((Boolean) ((CustomDialog.IdTextPair) item.value).value) {
				((CustomDialog.IdTextPair) item.value).value = false;
			} else {
				for (CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, CustomDialog.IdTextPair<Boolean, Boolean>> pair : grid.items) {
					((CustomDialog.IdTextPair) pair.value).value = false;
				}
				((CustomDialog.IdTextPair) item.value).value = true;
			}
		// 多选：切换当前项
		} else if (grid.choiceMode == 2) {
			((CustomDialog.IdTextPair) item.value).value = !(Boolean) ((CustomDialog.IdTextPair) item.value).value;
		}
		// Runs for every mode, including modes other than 1 and 2 where no flag changed.
		grid.notifyDataSetChanged();

	}
}

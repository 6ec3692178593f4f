/*
 * Toggles an option's checked flag together with its CheckedTextView. When the bean's dataType is
 * 0, the adapter's lastChecked field keeps at most one option selected.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;
import android.widget.CheckedTextView;

import com.baidu.nuomi.sale.setting.ConfigResponse;

class ListSelectItemClickListener implements View.OnClickListener {
	final ListSelectFragment.OptionAdapter holder;
	final ConfigResponse.OptionGroup item;

	ListSelectItemClickListener(ListSelectFragment.OptionAdapter holder, ConfigResponse.OptionGroup item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.checked = !item.checked;
		((CheckedTextView) v).setChecked(item.checked);
		/* 单选：选中新项时取消上一个选中项 */
		if (holder.bean.dataType == 0) {
			if (item.checked) {
				if (v.equals(holder.lastChecked))
					return;
				if (holder.lastChecked != null) {
					// Clicking the old view again unchecks it. Its own listener then clears
					// lastChecked, before lastChecked is set to this view.
					holder.lastChecked.performClick();
				}
				holder.lastChecked = (CheckedTextView) v;
			} else {
				if (!v.equals(holder.lastChecked))
					return;
				holder.lastChecked = null;
			}
		}
	}
}

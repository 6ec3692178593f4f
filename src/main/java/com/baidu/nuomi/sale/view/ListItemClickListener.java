/*
 * Binds a fixed item position to a click so the callback receives the clicked view together with
 * that position.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

import com.baidu.nuomi.sale.view.recycler.OnItemClickListener;

class ListItemClickListener implements View.OnClickListener {
	final ListViewGroup group;
	final OnItemClickListener callback;
	final int position;


	ListItemClickListener(ListViewGroup listViewGroup, OnItemClickListener listener, int i) {
		this.group = listViewGroup;
		this.callback = listener;
		// Fixed at construction; if items shift later, the reported position does not follow them.
		this.position = i;
	}


	@Override
	public void onClick(View v) {
		callback.onItemClick(
				v,
				position);
	}
}

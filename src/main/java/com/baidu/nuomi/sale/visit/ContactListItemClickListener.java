/*
 * Toggles a tapped contact's checked flag in the contact list dialog.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.visit.model.ContactBean;

/**
 * 联系人条目点击事件
 */
class ContactListItemClickListener implements AdapterView.OnItemClickListener {

	final VisitContactListDialogFragment fragment;
	ContactListItemClickListener(final VisitContactListDialogFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bean is fetched from the list's adapter and flipped in place; notifying the
		// fragment's adapter then redraws the rows with the new state.
		ContactBean mContactBean = (ContactBean) parent.getAdapter().getItem(position);
		if (mContactBean.isChecked) {
			mContactBean.isChecked = false;
		} else {
			mContactBean.isChecked = true;
		}
		fragment.getAdapter().notifyDataSetChanged();
	}

}

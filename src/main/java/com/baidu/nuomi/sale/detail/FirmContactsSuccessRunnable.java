/*
 * Fills FirmDetailFragment's contact section on the main thread from the loaded list. When
 * isOtherPrivate() is true the whole section is hidden. Otherwise a non-empty list shows the first
 * contact's name, gender, phone, position and key-person text and wires the phone icon and the
 * row. A null or empty list hides only the detail block.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.visit.model.ContactBean;

import java.util.List;

class FirmContactsSuccessRunnable implements Runnable {
	final FirmContactsCallback callback;
	/**
	 * Raw List: elements are cast to ContactBean when read.
	 */
	final List contacts;

	FirmContactsSuccessRunnable(FirmContactsCallback callback, List contacts) {
		this.callback = callback;
		this.contacts = contacts;
	}

	@Override
	public void run() {
		if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {
			if (callback.fragment.isOtherPrivate()) {
				callback.fragment.contactV.setVisibility(View.GONE);
			} else {
				if (contacts != null && !contacts.isEmpty()) {
					/* 设置显示联系人 */
					callback.fragment.contactV.findViewById(R.id.contact_detail_ll).setVisibility(View.VISIBLE);

					/* 显示联系人下面的分隔线 */
					if (callback.fragment.contactV.findViewById(R.id.contact_divider) != null)
						callback.fragment.contactV.findViewById(R.id.contact_divider).setVisibility(View.VISIBLE);

					((TextView) callback.fragment.contactV
							.findViewById(R.id.contact_content)).setText(" ");
					((TextView) callback.fragment.contactV
							.findViewById(R.id.contact_content)).setCompoundDrawablesWithIntrinsicBounds(
							null, null, callback.fragment.getActivity().getResources().getDrawable(R.drawable.icon_right_arrow), null);

					// Only the first contact is shown here; the row's listener opens the full
					// list.
					ContactBean contact = (ContactBean) contacts.get(0);
					TextView one = (TextView) callback.fragment.contactV.findViewById(R.id.contact_info_one_tv);
					one.setText(String.format("%s %s %s", contact.name, contact.getGenderText(), contact.phone));

					TextView two = (TextView) callback.fragment.contactV.findViewById(R.id.contact_info_two_tv);
					two.setText(String.format("%s %s", contact.position, contact.getKeyPersonText()));

					callback.fragment.contactV.findViewById(R.id.contact_phone_iv).setOnClickListener(
							new ContactPhoneClickListener(this, contact));

					callback.fragment.contactV.findViewById(R.id.contact_ll).setOnClickListener(
							new ContactListClickListener(this));

				} else {
					callback.fragment.contactV.findViewById(R.id.contact_detail_ll).setVisibility(View.GONE);
				}
			}
		}
	}
}

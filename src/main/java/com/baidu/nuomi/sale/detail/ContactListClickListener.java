/*
 * When the contact row is tapped, this records a statistics event and opens the contact-list
 * dialog activity for the current firm. It reaches the fragment through the success runnable's
 * callback chain.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.visit.BDDialogActivity;

class ContactListClickListener implements View.OnClickListener {
	final FirmContactsSuccessRunnable parent;

	ContactListClickListener(FirmContactsSuccessRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		/* 统计 */
		StatUtils.onEventRes(this.parent.callback.fragment.getActivity(), R.string.event_id_mendian_3_1,
				R.string.event_lable_mendian_liebiao_xiangqing_lianxiren, 1);

		Intent intent = new Intent(this.parent.callback.fragment.getActivity(), BDDialogActivity.class);
		intent.putExtra("key_dialog_fragment_name", "dialog_fragment_contact_list");
		intent.putExtra("mid", this.parent.callback.fragment.detailBean.firmId);
		intent.putExtra("merchant_name", this.parent.callback.fragment.detailBean.firmName);
		// The list opens for viewing only, with shouldChoose false, so no contact is picked and
		// returned.
		intent.putExtra("shouldChoose", false);
		// Only firm type 2 leaves editing allowed. Every other type sets forbidEdit.
		if (this.parent.callback.fragment.detailBean.firmType != 2) {
			intent.putExtra("forbidEdit", true);
		}
		this.parent.callback.fragment.startActivity(intent);
	}
}

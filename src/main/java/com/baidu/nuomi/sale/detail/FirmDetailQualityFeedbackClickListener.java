package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;

class FirmDetailQualityFeedbackClickListener implements View.OnClickListener {
	final FirmDetailFragment fragment;

	FirmDetailQualityFeedbackClickListener(FirmDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The same string resource is passed as both the event id and the label.
		this.fragment.tj(R.string.event_id_mendianxiangqing_label_shangjizhiliangfankui,
				R.string.event_id_mendianxiangqing_label_shangjizhiliangfankui);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("btm://businessopportunityqualityfeekback"));
		// firmId comes from the fragment, not from detailBean, so no loaded detail is needed.
		intent.putExtra("firm_id", this.fragment.firmId);

		this.fragment.startActivity(intent);
	}
}

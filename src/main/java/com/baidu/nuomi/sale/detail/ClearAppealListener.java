package com.baidu.nuomi.sale.detail;

import android.view.View;

class ClearAppealListener implements View.OnClickListener {

	final CreateOrEditFragment fragment;
	
	ClearAppealListener(CreateOrEditFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Does nothing until appealET exists. Otherwise it clears the text, hides the clear icon
		// and shows TEXT_MAX.
		if (fragment.appealET != null) {
			fragment.appealET.setText("");
			fragment.clearIV.setVisibility(View.INVISIBLE);
			fragment.charNumTV.setText(String.valueOf(CreateOrEditFragment.TEXT_MAX));
		}
	}

}

/*
 * Watches one input row's text and, after each edit, asks the owning MultipleInputView to gather
 * its data. The two earlier callbacks do nothing.
 */
package com.baidu.nuomi.sale.view;

import android.text.Editable;
import android.text.TextWatcher;

class MultipleInputTextWatcher implements TextWatcher {
	final MultipleInputView inputView;
	final MultipleInputView.InputHolder holder;

	MultipleInputTextWatcher(MultipleInputView multipleInputView,
			MultipleInputView.InputHolder inputHolder) {
		this.inputView = multipleInputView;
		this.holder = inputHolder;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Puts the cursor at the end when it has no position yet.
		if (holder.editText.getSelectionEnd() < 0)
			holder.editText.setSelection(s.length());
		// Runs after every change to this row, so getData is called once per edit, whether typed
		// or pasted.
		inputView.getData();
	}
}

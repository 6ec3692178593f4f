/*
 * Checks the text after every edit of a contact field and stores the outcome in the fragment's
 * isValidText flag. It shows a toast when CommonUtils.isLegalText rejects the text.
 */
package com.baidu.nuomi.sale.visit;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;

class EmojiTextWatcher implements TextWatcher {

    final ContactOperationDialogFragment fragment;

    EmojiTextWatcher(ContactOperationDialogFragment fragment) {
        this.fragment = fragment;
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
        // Empty text counts as valid. Rejected text brings the toast back on each further edit
        // until the text is removed.
        if (s.toString().length() > 0) {
            if (!CommonUtils.isLegalText(s.toString())) {
                UiUtils.showToast("暂时不支持表情");
                fragment.isValidText = false;
            } else {
                fragment.isValidText = true;
            }
        } else {
            fragment.isValidText = true;
        }
    }
}

/*
 * Watches a text field on the contact operation fragment. After each change it records in
 * fragment.isValidText whether the text passes CommonUtils.isLegalText, and shows a toast when it
 * does not.
 */
package com.baidu.nuomi.sale.visit;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;

class ContactOperationEmojiTextWatcher implements TextWatcher {

    final ContactOperationFragment fragment;
    
    ContactOperationEmojiTextWatcher(ContactOperationFragment f) {
        this.fragment = f;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable edit) {
        // Empty text always counts as valid. Only non-empty text that fails the check sets the
        // flag to false, and the toast repeats on every edit while the text stays illegal.
        if (edit.toString().length() > 0 && !CommonUtils.isLegalText(edit.toString())) {
            UiUtils.showToast((CharSequence) "暂时不支持表情");
            fragment.isValidText = false;
        } else {
            fragment.isValidText = true;
        }
    }

}

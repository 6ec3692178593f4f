/*
 * Validates the appeal text on every edit and writes three results into the fragment: the
 * legal-content flag, the clear button's visibility and the remaining-character counter. The
 * fragment is the only shared state. afterTextChanged reads the sequence that beforeTextChanged
 * stored, so the two must be called in that order.
 */
package com.baidu.nuomi.sale.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;

/**
 * 校验申诉内容，并更新清除按钮与剩余字数
 */
class AppealContentWatcher implements TextWatcher {

    final CreateOrEditFragment fragment;

    /**
     * Holds the sequence given to beforeTextChanged. afterTextChanged reads its length, so it must
     * be set before that call.
     */
    private CharSequence previousText;

    AppealContentWatcher(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text counts as valid. Only non-empty text that fails the legality check clears the
        // flag and shows the toast.
        if(s.toString().length() > 0 && !CommonUtils.isLegalText(s.toString())) {
            UiUtils.showToastMessage("暂时不支持表情");
            fragment.isValidAppealContent = false;
        }
        else {
            fragment.isValidAppealContent = true;
        }
        // Uses the stored sequence, not the Editable passed in, to decide visibility. Any non-zero
        // length shows the button, and zero hides it while keeping its space in the layout.
        if(previousText.length() > 0) {
            fragment.clearIV.setVisibility(View.VISIBLE);
        }
        else {
            fragment.clearIV.setVisibility(View.INVISIBLE);
        }
        if (fragment.charNumTV != null) {
            // Shows TEXT_MAX minus the held text length, e.g. 150 characters leaves 50.
            fragment.charNumTV.setText(String.valueOf(CreateOrEditFragment.TEXT_MAX - previousText.length()));
        }
    }
}

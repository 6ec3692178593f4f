/*
 * Empties the helper's EditText when the clear button is clicked, but only while the helper's
 * clearEnabled flag is true.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final ClearableEditTextHelper helper;

    ClearClickListener(ClearableEditTextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (helper.clearEnabled) {
            helper.editText.setText("");
        }
    }
}

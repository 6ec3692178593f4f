/*
 * Keeps an Editable holding a number strictly between 0 and 10, at most three characters long and
 * made only of digits and '.'. Whenever the text breaks a rule, it removes the last character and
 * shows the discount hint toast. Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.visit.shopinside.visitviews.CommercialProductCoverageViews;

class DecimalInputWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable s) {
        // 必须须小于10, 大于0
        String text = s.toString();
        if (text.length() > 0) {
            // Text of four or more characters loses its last character straight away, so at most
            // three remain. For example, "9.5" is kept but "9.55" becomes "9.5".
            if (text.length() < 4) {
                boolean valid = true;
                // only allows the allowed chars
                for (int i = 0; i < text.length(); i++) {
                    if (allowedChars.indexOf(text.charAt(i)) < 0) {
                        valid = false;
                        break;
                    }
                }
                if (!valid) {
                    // Deleting changes the Editable, which calls afterTextChanged again on the
                    // shorter text. The return stops this pass from going on with the old text.
                    s.delete(text.length() - 1, text.length());
                    UiUtils.showToastMessage(CommercialProductCoverageViews.getDiscountHint());
                    return;
                }

                if (text.charAt(0) == '.') {
                    s.delete(text.length() - 1, text.length());
                    UiUtils.showToastMessage(CommercialProductCoverageViews.getDiscountHint());
                    return;
                }
                float b;
                try {
                    b = Float.valueOf(text);
                } catch (NumberFormatException e) {
                    // e.g. more than one '.', treated as invalid
                    b = 0;
                }
                // Zero or anything of 10 and above is cut back by one character, for example "10"
                // becomes "1".
                if (b <= 0 || b >= 10) {
                    s.delete(text.length() - 1, text.length());
                    UiUtils.showToastMessage(CommercialProductCoverageViews.getDiscountHint());
                }

            } else {
                s.delete(text.length() - 1, text.length());
                UiUtils.showToastMessage(CommercialProductCoverageViews.getDiscountHint());
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    String allowedChars;
    final CommercialListDialogFragment dialog;

    DecimalInputWatcher(CommercialListDialogFragment dialog) {
        this.dialog = dialog;
        allowedChars = "0123456789.";
    }
}

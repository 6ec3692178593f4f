/*
 * Sets the fragment's gender code from the checked radio button, using the same codes as the list
 * picker: 1 for male, 2 for female.
 */
package com.baidu.nuomi.sale.visit;

import android.widget.RadioGroup;

import com.baidu.nuomi.sale.R;

class GenderRadioListener implements RadioGroup.OnCheckedChangeListener {

    final ContactOperationDialogFragment fragment;

    GenderRadioListener(ContactOperationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any other checked id leaves mGender unchanged.
        switch (i) {
            case R.id.male:
                fragment.mGender = 1; // 男
                break;
            case R.id.female:
                fragment.mGender = 2; // 女
                break;
        }
    }
}

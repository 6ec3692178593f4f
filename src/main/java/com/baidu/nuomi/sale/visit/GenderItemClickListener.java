/*
 * Maps a tap in the gender list to the fragment's gender code and label: position 0 sets code 1,
 * and position 1 sets code 2.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.R;

class GenderItemClickListener implements AdapterView.OnItemClickListener {

    final ContactOperationDialogFragment fragment;

    GenderItemClickListener(ContactOperationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0: // 首项 设置男
                fragment.mGender = 1;
                fragment.mGenderTV.setText(fragment.getString(R.string.contact_gender_male));
                break;
            case 1: // 第二项 设置女
                fragment.mGender = 2;
                fragment.mGenderTV.setText(fragment.getString(R.string.contact_gender_female));
                break;
            default:
                // Any other position clears the label but leaves mGender at its previous value.
                fragment.mGenderTV.setText("");
        }
    }
}

/*
 * Maps a tap in the gender list onto the contact operation fragment's mGender code and updates the
 * gender label to match.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.R;

class ContactOperationGenderItemClickListener implements AdapterView.OnItemClickListener {

    final ContactOperationFragment fragment;
    
    ContactOperationGenderItemClickListener(ContactOperationFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 sets 1 with the male label, and position 1 sets 2 with the female label,
        // matching ContactBean's gender codes. Any other position clears the label but leaves
        // mGender unchanged.
        switch (position) {
            case 0:
                fragment.mGender = 1;
                fragment.mGenderTV.setText(fragment.getString(R.string.contact_gender_male));
                break;
            case 1:
                fragment.mGender = 2;
                fragment.mGenderTV.setText(fragment.getString(R.string.contact_gender_female));
                break;
            default:
                fragment.mGenderTV.setText("");
        }
    }

}

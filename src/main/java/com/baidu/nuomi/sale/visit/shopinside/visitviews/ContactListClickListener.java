/*
 * Opens the contact list dialog for the owning ContactInfoViews when a view is clicked. It sends
 * the merchant id from the hosting activity's intent (0 when absent), the merchant name from the
 * contact data, the current contact selection and a shouldChoose flag. It then starts
 * BDDialogActivity from the owner's fragment with request code 65281.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.content.Intent;
import android.view.View;

import com.baidu.nuomi.sale.visit.BDDialogActivity;

class ContactListClickListener implements View.OnClickListener{
    final ContactInfoViews owner;
    ContactListClickListener(ContactInfoViews owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.fragment.getActivity(), BDDialogActivity.class);
        intent.putExtra("key_dialog_fragment_name", "dialog_fragment_contact_list");
        // Extras are added and the dialog is started only when the fragment, its activity and that
        // activity's intent are all non-null.
        if (null != owner.fragment && null != owner.fragment.getActivity() && null != owner.fragment.getActivity().getIntent()) {
            intent.putExtra("mid", owner.fragment.getActivity().getIntent().getLongExtra("mid", 0L));
            intent.putExtra("merchant_name", owner.contactInfo.getValue("mname"));
            intent.putExtra("contact_set", owner.contactInfo.mSelectContacts);
            intent.putExtra("shouldChoose", true);
            owner.fragment.getActivity().startActivityFromFragment(owner.fragment, intent, 65281);
        }
    }

}

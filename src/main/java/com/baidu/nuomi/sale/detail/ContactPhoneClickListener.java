package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.visit.model.ContactBean;

/** The phone icon of a contact row: opens the dialer on the contact's number. */
class ContactPhoneClickListener implements View.OnClickListener {
    final FirmContactsSuccessRunnable runnable;
    final ContactBean contact;

    ContactPhoneClickListener(FirmContactsSuccessRunnable runnable, ContactBean contact) {
        this.runnable = runnable;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.phone)));
    }
}

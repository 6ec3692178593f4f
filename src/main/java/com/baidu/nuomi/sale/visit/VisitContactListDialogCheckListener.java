/*
 * Writes each check change on a contact row in the dialog's list into that contact's isChecked
 * flag, keeping the model in step with the widget.
 */
package com.baidu.nuomi.sale.visit;

import android.widget.CompoundButton;

import com.baidu.nuomi.sale.visit.model.ContactBean;

class VisitContactListDialogCheckListener implements
        CompoundButton.OnCheckedChangeListener {
    VisitContactListDialogFragment.ContactListAdapter outerListener;
    ContactBean contact;

    VisitContactListDialogCheckListener(
            VisitContactListDialogFragment.ContactListAdapter outerListener, ContactBean contact) {
        this.outerListener = outerListener;
        this.contact = contact;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No redraw is requested, because the checkbox already shows this value.
        contact.isChecked = isChecked;
    }
}

/*
 * Copies a checkbox's new state straight into the row's ContactBean whenever it changes, so the
 * flag that the list data holds follows the widget.
 */
package com.baidu.nuomi.sale.visit;

import android.widget.CompoundButton;

import com.baidu.nuomi.sale.visit.model.ContactBean;

class VisitContactListCheckListener implements
        CompoundButton.OnCheckedChangeListener {
    VisitContactListFragment.ContactListAdapter outerListener;
    ContactBean contact;

    VisitContactListCheckListener(
            VisitContactListFragment.ContactListAdapter outerListener, ContactBean contact) {
        this.outerListener = outerListener;
        this.contact = contact;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The widget already shows the new state, so the adapter is not notified.
        contact.isChecked = isChecked;
    }
}

/*
 * Handles the edit action on one contact row of the dialog's list. It logs a statistics event,
 * with its strings resolved through the adapter's dialog fragment, then passes the row's contact
 * to that fragment's editContact.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.visit.model.ContactBean;

class VisitContactListDialogEditClickListener implements
        View.OnClickListener {
    VisitContactListDialogFragment.ContactListAdapter outerListener;
    ContactBean contact;

    VisitContactListDialogEditClickListener(
            VisitContactListDialogFragment.ContactListAdapter outerListener, ContactBean contact) {
        this.outerListener = outerListener;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // getActivity and getString both need the dialog fragment to be attached when the click
        // arrives. The trailing 1 is passed unchanged to StatUtils.onEvent.
        StatUtils
                .onEvent(
                        outerListener.dialogFragment.getActivity(),
                        outerListener.dialogFragment
                                .getString(R.string.event_id_baifang_3_4),
                        outerListener.dialogFragment
                                .getString(R.string.event_lable_jindianbaifang_bianjilianxiren),
                        1);

        outerListener.dialogFragment.editContact(contact);
    }
}

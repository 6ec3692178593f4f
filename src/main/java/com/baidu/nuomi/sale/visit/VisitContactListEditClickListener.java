/*
 * Handles the edit button on one contact row of the list fragment. It records a simple statistics
 * event, using strings read through that fragment, then hands the row's contact to the fragment's
 * editContact.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.visit.model.ContactBean;

class VisitContactListEditClickListener implements
        View.OnClickListener {
    VisitContactListFragment.ContactListAdapter outerListener;
    ContactBean contact;

    VisitContactListEditClickListener(
            VisitContactListFragment.ContactListAdapter outerListener, ContactBean contact) {
        this.outerListener = outerListener;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // Unlike the dialog version, this uses onEventSimple, which takes no trailing count.
        // getString needs the fragment to be attached.
        StatUtils.onEventSimple(
                outerListener.fragment.getActivity(),
                outerListener.fragment
                        .getString(R.string.event_id_baifang_3_4),
                outerListener.fragment
                        .getString(R.string.event_lable_jindianbaifang_bianjilianxiren));
        outerListener.fragment.editContact(contact);
    }
}

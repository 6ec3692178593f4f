/*
 * Toggles a contact's checked flag when its list row is tapped, then redraws the list so the
 * checkbox shows the new value.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.visit.model.ContactBean;

class VisitContactListItemClickListener implements
        AdapterView.OnItemClickListener {
    VisitContactListFragment fragment;

    VisitContactListItemClickListener(
            VisitContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int positionWithoutHeader, long id) {

        // The item is read through parent.getAdapter() rather than the fragment's adapter. That
        // keeps the index consistent with any header rows the list view counts in position.
        int position = positionWithoutHeader;

        // 改变状态 选中了之后 就让他不选中 没选中 就让他选中
        ContactBean item = (ContactBean) parent.getAdapter().getItem(position);
        item.isChecked = !item.isChecked;

        // Re-binding the rows is what makes the checkbox reflect the flipped isChecked value.
        fragment.getAdapter().notifyDataSetChanged();
    }
}

/*
 * Handles taps on child rows of an expandable list by toasting the tapped child, looked up in the
 * fragment's adapter.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final ExpandableListSelectFragment fragment;

    ChildClickListener(ExpandableListSelectFragment f) {
        fragment = f;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Toast.makeText(
                fragment.getActivity(),
                "你点击了" + fragment.mAdapter.getChild(groupPosition, childPosition),
                Toast.LENGTH_SHORT).show();
        // Returning false leaves the click unconsumed, so the list view still treats it as
        // unhandled.
        return false;
    }

}

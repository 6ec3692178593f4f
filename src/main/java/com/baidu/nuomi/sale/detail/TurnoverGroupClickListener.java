/*
 * Group click handler for the turnover list. Returning true marks each click as consumed, so
 * ExpandableListView does not expand or collapse the group on tap.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group clicks so they don't change the expanded state
 */
class TurnoverGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final TurnoverHistoryFragment fragment;

    TurnoverGroupClickListener(TurnoverHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}

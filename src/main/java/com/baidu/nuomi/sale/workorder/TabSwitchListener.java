/*
 * Turns a tab change on the indicator into a new state filter for the work-order list, then
 * reloads the list from the top.
 */
package com.baidu.nuomi.sale.workorder;

import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;

class TabSwitchListener
    implements TextViewViewPagerIndicator.OnTabChangeListener {
    final WorkOrderListFragment fragment;

    TabSwitchListener(WorkOrderListFragment workorderlistfragment) {
        fragment = workorderlistfragment;
    }

    /**
     * Tab 0 maps to all, 1 to resolved and 2 to closed; any other index falls back to all.
     */
    public boolean onTabChange(int i) {
        // Starting from all keeps the result defined when the index is outside 0 to 2.
        int j = WorkOrderListFragment.WorkOrderState.stateAll;
        switch (i) {
            case 0:
                j = WorkOrderListFragment.WorkOrderState.stateAll;
                break;
            case 1:
                j = WorkOrderListFragment.WorkOrderState.stateResolved;
                break;
            case 2:
                j = WorkOrderListFragment.WorkOrderState.stateClosed;
                break;
            default:
                break;
        }
        // Order matters here: the state is stored first so the reload that follows runs with it;
        // tab 2, for example, stores stateClosed and then pulls down to refresh.
        fragment.addStateParam(j);
        fragment.onPullDownToRefresh();
        return true;
    }
}

/*
 * Moves the fragment's tab indicator back to the first tab when the fragment's action callback
 * fires.
 */
package com.baidu.nuomi.sale.workorder;

class ResetIndicatorListener
    implements com.baidu.nuomi.sale.workorder.WorkOrderListFragment.ActionCallback {
    final WorkOrderListFragment fragment;

    ResetIndicatorListener(WorkOrderListFragment workorderlistfragment) {
        fragment = workorderlistfragment;
    }

    public void onAction() {
        // The added and activity checks keep the reset from touching the indicator once the
        // fragment has left its activity.
        if (fragment.isAdded() && fragment.getActivity() != null)
            fragment.indicator.setCurrentIndex(0);
    }
}

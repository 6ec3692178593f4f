/*
 * Closes the hosting activity when the view is tapped, by calling finish on the fragment's current
 * activity.
 */
package com.baidu.nuomi.sale.workorder;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
    final WorkOrderListFragment fragment;

    FinishClickListener(WorkOrderListFragment workorderlistfragment) {
        fragment = workorderlistfragment;
    }

    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}

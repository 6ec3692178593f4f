/*
 * Closes the hosting activity when back is clicked. The fragment must still be attached, because
 * getActivity() is dereferenced.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

class VisitScheduleBackClickListener implements View.OnClickListener {
    VisitScheduleFragment fragment;

    VisitScheduleBackClickListener(VisitScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }

}

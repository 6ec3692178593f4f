/*
 * Closes the hosting activity when back is clicked. getActivity() must be non-null, so the
 * fragment must still be attached.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

class VisitRecordBackClickListener implements View.OnClickListener {
    VisitRecordFragment fragment;
    
    VisitRecordBackClickListener(VisitRecordFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}

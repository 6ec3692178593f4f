/*
 * Submit button handler that starts CreateWorkOrderFragment.preAdd, which checks the form and then
 * uploads the photos before creating the order.
 */
package com.baidu.nuomi.sale.workorder;

import android.view.View;

class PreAddClickListener implements View.OnClickListener {

    final CreateWorkOrderFragment fragment;

    PreAddClickListener(CreateWorkOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.preAdd();
    }
}

/*
 * Opens the schedule fragment's date picker dialog when the date view is tapped; the fragment owns
 * and shows the dialog.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

class DatePickClickListener implements View.OnClickListener {

    final VisitScheduleFragment fragment;

    DatePickClickListener(VisitScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDatePickerDialog();
    }
}

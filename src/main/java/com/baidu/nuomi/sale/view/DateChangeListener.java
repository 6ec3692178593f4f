/*
 * Forwards each date picker change to the dialog's updateTitle, passing -1 for hour and minute so
 * those calendar fields keep their values.
 */
package com.baidu.nuomi.sale.view;

import android.widget.DatePicker;

class DateChangeListener implements DatePicker.OnDateChangedListener {
    final DateTimePickerDialog dialog;

    DateChangeListener(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int monthDay) {
        dialog.updateTitle(year, month, monthDay, -1, -1);
    }
}

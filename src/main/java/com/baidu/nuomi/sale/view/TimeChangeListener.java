/*
 * Forwards each time picker change to the dialog's updateTitle, passing -1 for year, month and day
 * so the date fields keep their values.
 */
package com.baidu.nuomi.sale.view;

import android.widget.TimePicker;

class TimeChangeListener implements TimePicker.OnTimeChangedListener {
    final DateTimePickerDialog dialog;

    TimeChangeListener(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
        dialog.updateTitle(-1, -1, -1, hour, minute);
    }
}

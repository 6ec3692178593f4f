/*
 * Handles confirmation of the time picker for one opening-hours row. It formats the hour and
 * minute through the fragment, shows the result in the row's text view, and stores it as the start
 * (type 0) or end (type 1) time of the row's entry under key in hoursMap, then dismisses the
 * dialog. The date arguments are ignored.
 */
package com.baidu.nuomi.sale.detail;

import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.nuomi.sale.view.DateTimePickerDialog;

class TimePickConfirmListener implements DateTimePickerDialog.OnDateTimeSetListener {

    final CreateOrEditFragment fragment;

    final TextView timeView;

    /**
     * Row key into hoursMap. It matches the index used when the row's listeners were created.
     */
    final Integer key;

    final int type;

    TimePickConfirmListener(CreateOrEditFragment fragment, TextView timeView, Integer key, int type) {
        this.fragment = fragment;
        this.timeView = timeView;
        this.key = key;
        this.type = type;
    }

    @Override
    public void onDateTimeSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, TimePicker timeView, int hourOfDay, int minute) {
        String time = fragment.updateDisplay(hourOfDay, minute);
        // The parameter named timeView shadows the field, so this.timeView is the row's text view.
        this.timeView.setText(time);
        CreateOrEditFragment.OpeningHours openingHours = fragment.hoursMap.get(key);
        if (openingHours == null) {
            // The first time picked for a row creates its entry, with the other time left unset.
            openingHours = new CreateOrEditFragment.OpeningHours();
        }
        switch (type) {
            case 0:
                openingHours.startTime = time;
                break;
            case 1:
                openingHours.endTime = time;
                break;
        }
        // The put is needed so a newly created entry reaches the map. Any type other than 0 or 1
        // stores the entry unchanged.
        fragment.hoursMap.put(key, openingHours);
        fragment.mCustomDateTimePickerDialog.dismiss();
    }
}
